/*
 * Exercises the medal wall, the profile editor it opens and the medal popup under Robolectric's
 * native graphics mode, which draws real pixels so medal images can be compared. Tests seed the
 * user in the backend under its lock and open the wall through openWall, which waits for the
 * user's name in the header. They then follow each started intent by building the next activity
 * from it. picture turns a grid cell's drawable into a small bitmap for comparison, and the
 * profile test plays the album and crop screens by hand through activity results.
 */
package com.elvatra.oveneducation.ui.activity.medal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.oveneducation.BackendTestCase;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The medal wall, the profile editor and the medal popup. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MedalJobsTest extends BackendTestCase {

    /**
     * The user earns medal 2 and gets an avatar. The wall must show level LV1 and load the avatar.
     * Of its three cells, the middle one, matching the earned medal 2, must draw differently,
     * while the first and third draw alike.
     */
    @Test
    public void medalWallShowsHeaderAndEarnedMedalsApart() throws Exception {
        register("lily");
        synchronized (backend) {
            backend.user("lily").medals.add(2);
            backend.user("lily").headImg = "files/medal1.png";
        }
        Activity wall = openWall();
        assertEquals("LV1", ((TextView) wall.findViewById(R.id.level)).getText().toString());
        waitUntil(() -> ((ImageView) wall.findViewById(R.id.head)).getDrawable() != null);
        RecyclerView grid = ((XRecyclerView) wall.findViewById(R.id.recyclerview)).getRecyclerView();
        // All three pictures must have loaded before comparing, so the wait checks each one for a
        // drawable as well as the cell count.
        waitUntil(() -> grid.getChildCount() == 3 && picture(grid, 0) != null && picture(grid, 1) != null && picture(grid, 2) != null);
        assertTrue(picture(grid, 0).sameAs(picture(grid, 2)));
        assertFalse(picture(grid, 1).sameAs(picture(grid, 0)));
    }

    /**
     * The wall hands the user's age 3 to the profile editor. The test then picks an album image,
     * supplies the crop output itself, and checks that the upload becomes the avatar. It also
     * checks that age 10 is returned, stored locally and saved to the backend.
     */
    @Test
    public void profileUploadsAlbumPictureAndSavesAge() throws Exception {
        register("lily");
        Activity wall = openWall();
        wall.findViewById(R.id.head).performClick();
        Intent edit = shadowOf(wall).getNextStartedActivity();
        assertEquals("3", edit.getStringExtra("age"));
        Activity profile = Robolectric.buildActivity(UserInfoActivity.class, edit).setup().get();
        profile.findViewById(R.id.head).performClick();
        // xc in the picture dialog is the album choice, which must start an ACTION_PICK for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.xc).performClick();
        ShadowActivity shadow = shadowOf(profile);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // the album hands back a picked image file; the crop screen writes its output
        byte[] image = Files.readAllBytes(Paths.get("stubs/backend/files/medal1.png"));
        File picked = new File(profile.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), image);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop intent names its output Uri in EXTRA_OUTPUT. Writing the image there does the
        // crop screen's part before the OK result is delivered.
        try (OutputStream out = profile.getContentResolver().openOutputStream(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(image);
        }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // the uploaded picture shows as the avatar
        ImageView head = profile.findViewById(R.id.head);
        waitUntil(() -> head.getDrawable() != null);
        ((ViewPager) profile.findViewById(R.id.view_pager)).setCurrentItem(375);
        profile.findViewById(R.id.back).performClick();
        assertEquals("10", shadow.getResultIntent().getStringExtra("age"));
        assertEquals("10", Utils.get(profile, "age"));
        // The backend save is asynchronous, so the user's age is polled under the lock.
        waitUntil(() -> {
            synchronized (backend) {
                return backend.user("lily").age.equals("10");
            }
        });
        synchronized (backend) {
            // The avatar must be the key of the stored upload; the set's first key is taken as
            // that upload.
            assertEquals(backend.uploads.keySet().iterator().next(), backend.user("lily").headImg);
        }
    }

    /**
     * Inside answerAfter the wall is built and its avatar tapped at once. With the profile not yet
     * shown, no activity may be started.
     */
    @Test
    public void avatarTapBeforeTheProfileArrivesDoesNothing() throws Exception {
        register("lily");
        answerAfter(() -> {
            Activity wall = Robolectric.buildActivity(MedalListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MedalListActivity.class)).setup().get();
            wall.findViewById(R.id.head).performClick();
            assertNull(shadowOf(wall).getNextStartedActivity());
        });
    }

    /**
     * Takes the wall through pause, stop and destroy inside answerAfter, so whatever answer
     * follows reaches an activity that is already destroyed.
     */
    @Test
    public void wallLeftBeforeTheProfileArrivesStaysClosed() throws Exception {
        register("lily");
        answerAfter(() -> Robolectric.buildActivity(MedalListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MedalListActivity.class)).setup().pause().stop().destroy());
    }

    /**
     * MedalActivity gets only the image path in the img extra. The image must load, and tapping
     * the back image must finish the activity.
     */
    @Test
    public void medalPopupShowsItsImageAndCloses() throws Exception {
        // as ReportActivity starts it with the medal earned
        Activity popup = Robolectric.buildActivity(MedalActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MedalActivity.class).putExtra("img", "files/medal1.png")).setup().get();
        ImageView medal = popup.findViewById(R.id.image_medal);
        waitUntil(() -> medal.getDrawable() != null);
        popup.findViewById(R.id.image_back).performClick();
        assertTrue(popup.isFinishing());
    }

    /** The medal wall as TreeActivity's medal button starts it, its header loaded. */
    private static Activity openWall() throws Exception {
        // Waits until the header shows the registered user's name, so callers get a wall whose
        // profile has arrived.
        Activity wall = Robolectric.buildActivity(MedalListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MedalListActivity.class)).setup().get();
        waitUntil(() -> ((TextView) wall.findViewById(R.id.name)).getText().toString().equals("lily"));
        return wall;
    }

    /**
     * Returns null while the cell's image is still loading, which the callers' waits rely on.
     * Otherwise the drawable is drawn into an 8 by 8 ARGB bitmap, which sameAs can then compare
     * pixel by pixel.
     */
    private static Bitmap picture(RecyclerView grid, int row) {
        Drawable d = ((ImageView) grid.getChildAt(row).findViewById(R.id.img)).getDrawable();
        if (d == null) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 8, 8);
        d.draw(new Canvas(b));
        return b;
    }
}
