/*
 * Builds ArActivity and calls surfaceCreated on every callback of the shadow surface holder, since
 * Robolectric creates no real surface. It then reads the private camera field by reflection to
 * check that the preview runs on that same holder, and clicks back.
 */
package com.elvatra.oveneducation.ui.activity.ar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvatra.oveneducation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;

/** The AR screen as the tree's AR button opens it: the camera's preview, and back. */
@RunWith(RobolectricTestRunner.class)
public class ArJobsTest {

    @Test
    public void cameraPreviewRunsAndBackCloses() throws Exception {
        ArActivity ar = Robolectric.buildActivity(ArActivity.class).setup().get();
        SurfaceView surface = ar.findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Each callback gets the fake holder, the same object the preview display is compared with
        // by identity below.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The name must match ArActivity's private field, or getDeclaredField throws
        // NoSuchFieldException.
        Field field = ArActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(ar);
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).getPreviewDisplay() == holder);
        ar.findViewById(R.id.back).performClick();
        assertTrue(ar.isFinishing());
    }
}
