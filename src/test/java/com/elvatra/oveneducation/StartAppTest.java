/*
 * Follows the launcher activity through three screens. Each screen is built from the intent the
 * previous screen started. The main looper is then idled for 100 ms so the screen's start-up work
 * settles, and its visible texts and a drawn bitmap are dumped. The splash can only be checked
 * after CommonInfo holds a downloaded ad. The intro is ended by calling its VideoView's completion
 * listener directly. The chain ends when the intro's next intent builds a SeedingActivity.
 */
package com.elvatra.oveneducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvatra.oveneducation.ui.activity.login.SeedingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): with the backend stand-in on the app's host, the manifest's launcher activity is
 * followed through the splash and the intro video to the seeding screen; each screen's visible
 * texts are printed and its picture written to target/start-&lt;screen&gt;.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends BackendTestCase {

    @Test
    public void launcherReachesSeeding() throws Exception {
        // Seeding's hints animate without end: frames run only as the clock is advanced
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so the test follows whatever activity
        // the manifest declares as launcher instead of naming the splash class.
        Activity splash = open("splash", app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // once the backend's ad is downloaded, the splash shows it
        waitUntil(() -> CommonInfo.getInstance().getAd() != null && CommonInfo.getInstance().getAd().get(0).getDownloadPath() != null);
        // 100 ms of looper time lets work posted after the download run before the ad view is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ImageView ad = splash.findViewById(R.id.ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertNotNull(ad.getDrawable());
        // Advancing the clock three seconds runs the splash's timed work; by then the splash must
        // be finishing and must have queued the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());

        Activity intro = open("intro", shadowOf(splash).getNextStartedActivity());
        VideoView video = intro.findViewById(R.id.video);
        // The listener is called with a null player, since the shadow VideoView never plays; the
        // intro must close on completion alone.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(intro.isFinishing());

        Activity seeding = open("seeding", shadowOf(intro).getNextStartedActivity());
        assertEquals(SeedingActivity.class, seeding.getClass());
    }

    private static Activity open(String screen, Intent intent) throws Exception {
        // The class is loaded by the name in the intent's component, so any screen the previous
        // one started can be built; setup drives it to resumed and visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println(screen + " (" + activity.getClass().getSimpleName() + "): " + texts);
        // The bitmap takes the decor view's laid-out size, and the class's NATIVE graphics mode
        // gives real pixels; the target directory must exist or FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-" + screen + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not shown is skipped with its whole subtree, so only what is on screen is
        // listed, and empty TextViews add nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
