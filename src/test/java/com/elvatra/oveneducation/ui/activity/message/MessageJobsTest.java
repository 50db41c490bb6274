/*
 * Drives the messages home, the article list and detail, and the channel screens with their video
 * downloads under Robolectric, with the backend from BackendTestCase answering. Tests set the
 * user's age with Utils.save, since the article and channel lists are checked against that age.
 * Each tap is followed by reading the started intent and building the next activity from it.
 * openChannelTile prepares a channel screen for age 5 with storage permission and returns a tile.
 * The download tests then poll that tile's play mark and check the file under
 * Constant.getDownloadPath() and its preference entry.
 */
package com.elvatra.oveneducation.ui.activity.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.oveneducation.BackendTestCase;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.login.LoginActivity;
import com.elvatra.oveneducation.ui.activity.tree.video.PlayActionVideoActivity;
import com.elvatra.oveneducation.ui.activity.tree.video.PlayVideoActivity;
import com.elvatra.oveneducation.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

/**
 * The messages home, the articles and the channel videos (issue 8), against the backend stand-in.
 */
public class MessageJobsTest extends BackendTestCase {

    /**
     * Logging in with age 5 leads to the messages home through the intent its tv button starts.
     * The article carousel must hold three pictures and the pick carousel one, and the channel
     * labels must show. After five seconds of main-looper time, the article carousel must have
     * moved from page 0 to page 1.
     */
    @Test
    public void messagesHomeShowsCarouselsAndChannelsAndOpensThem() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("age", 5)).setup().get();
        login.findViewById(R.id.tv).performClick();
        MainMessageActivity home = Robolectric.buildActivity(MainMessageActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // Each sliding view wraps its pager as child 0, so the adapters and pages are reached
        // through that cast.
        ViewPager news = (ViewPager) ((ViewGroup) home.findViewById(R.id.xSlidingPlayView)).getChildAt(0);
        ViewPager picks = (ViewPager) ((ViewGroup) home.findViewById(R.id.xSlidingPlayView1)).getChildAt(0);
        // three articles' pictures, the fifth channel's one video picture, the channels' names
        waitUntil(() -> news.getAdapter().getCount() == 3 && picks.getAdapter().getCount() == 1
                && ((ImageView) news.getChildAt(0)).getDrawable() != null);
        assertEquals("儿歌", text(home, R.id.text11));
        assertEquals("星学院", text(home, R.id.text4));
        // idleFor advances the main looper's clock, which runs the carousel's timed page change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, news.getCurrentItem());

        // The duanju button opens FruitActivity with id 3 in both id and key_id, plus the channel
        // name. The pick carousel's picture opens key_id 5, and an article picture opens the
        // article list.
        home.findViewById(R.id.duanju).performClick();
        Intent channel = shadowOf(home).getNextStartedActivity();
        assertEquals(FruitActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("3", channel.getStringExtra("id"));
        assertEquals("3", channel.getStringExtra("key_id"));
        assertEquals("短剧", channel.getStringExtra("name"));
        picks.getChildAt(0).performClick();
        assertEquals("5", shadowOf(home).getNextStartedActivity().getStringExtra("key_id"));
        news.getChildAt(0).performClick();
        assertEquals(MessageListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Age 5 is saved before the list opens, and ten old articles marked for ages 3-18 are added.
     * Together with articles 2 and 1 this gives twelve matches, ten on the first page.
     */
    @Test
    public void articlesForTheAgePageOnAndOpenTheirDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.save(app, "age", "5");
        synchronized (backend) {
            for (int i = 10; i < 20; i++) {
                backend.articles.add(new String[]{"article", "" + i, "旧文章" + i, "files/article1.png", "3-18", "2023-01-01 09:00:00", "<p>旧</p>"});
            }
        }
        // The list is built without extras, so the saved age is what selects its articles.
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView rows = ((XRecyclerView) list.findViewById(R.id.recyclerview)).getRecyclerView();
        // age 5: articles 2 and 1 and the ten old ones, ten a page
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        // Scrolling far past the end fetches the second page, which holds the remaining two of the
        // twelve.
        rows.scrollBy(0, 100000);
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);

        // Scrolling back and draining the main looper lays out position 0 again so its view can be
        // fetched. The first row is article 2, whose id the click passes as key_id.
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("亲子共读小建议", ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(2, opened.getIntExtra("key_id", 0));
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, opened).setup().get();
        ImageView picture = detail.findViewById(R.id.content_img);
        // The text fields and the picture load separately, so the wait covers both. trim drops
        // surrounding whitespace from the rendered content before the compare.
        waitUntil(() -> text(detail, R.id.content).length() > 0 && picture.getDrawable() != null);
        assertEquals("亲子共读小建议", text(detail, R.id.title));
        assertEquals("亲子共读小建议", text(detail, R.id.content_title));
        assertEquals("2024-03-05 10:30:00", text(detail, R.id.time));
        assertEquals("每天陪孩子读十分钟绘本。", text(detail, R.id.content).trim());
    }

    /**
     * In the songs channel the tile's grid has two columns. Off Wi-Fi, the first tap asks before
     * caching. After confirming, the video is saved as 12video under the download path, the play
     * mark appears and the file's preference entry is empty. A second tap then starts
     * PlayVideoActivity with that path and video id 12.
     */
    @Test
    public void channelVideoDownloadsAndThenPlays() throws Exception {
        View tile = openChannelTile("1", "儿歌");
        RecyclerView grid = (RecyclerView) tile.getParent();
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Twinkle Star", ((TextView) tile.findViewById(R.id.name)).getText().toString());

        tile.findViewById(R.id.view_video).performClick();
        // not on Wi-Fi: the app asks first
        assertEquals("您正在使用2G/3G/4G网络，\n是否继续缓存?", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // The cached file is named after the video id, here 12 followed by video.
        String file = Constant.getDownloadPath() + File.separator + "12video";
        waitUntil(() -> tile.findViewById(R.id.image_play).getVisibility() == View.VISIBLE);
        assertTrue(new File(file).length() > 0);
        // An empty preference value for the path means no unfinished download is recorded; the
        // interrupted-download test marks one by storing the path as its own value.
        assertEquals("", X.prefer().getString(file));

        tile.findViewById(R.id.view_video).performClick();
        Intent play = shadowOf((Activity) tile.getContext()).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(file, play.getStringExtra("path"));
        assertEquals(12, play.getIntExtra("id", 0));
    }

    /**
     * The picture-book channel's action video is unpacked after download into
     * 18actionvideore/act1, which must contain a1.mp4. PlayActionVideoActivity then receives that
     * folder and id 18.
     */
    @Test
    public void channelActionVideoUnpacksAndOpensItsPlayer() throws Exception {
        View tile = openChannelTile("2", "绘本");
        assertEquals("Bear Plays", ((TextView) tile.findViewById(R.id.name)).getText().toString());
        tile.findViewById(R.id.view_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitUntil(() -> tile.findViewById(R.id.image_play).getVisibility() == View.VISIBLE);
        String parts = Constant.getDownloadPath() + File.separator + "18actionvideore" + File.separator + "act1";
        assertTrue(new File(parts, "a1.mp4").exists());

        tile.findViewById(R.id.view_video).performClick();
        Intent play = shadowOf((Activity) tile.getContext()).getNextStartedActivity();
        assertEquals(PlayActionVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(parts, play.getStringExtra("path"));
        assertEquals(18, play.getIntExtra("id", 0));
    }

    /**
     * Video 12 is pointed at a file name whose download fails. With a connected Wi-Fi network set
     * as active on the connectivity shadow, the tap starts downloading without the confirm dialog
     * and ends with the failure dialog.
     */
    @Test
    public void failedDownloadOnWifiSaysSo() throws Exception {
        synchronized (backend) {
            backend.videos.get(12).file = "gone.mp4";
        }
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        View tile = openChannelTile("1", "儿歌");
        // on Wi-Fi the download starts without asking
        tile.findViewById(R.id.view_video).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("缓存失败了，再试试！", dialogText());
    }

    /**
     * Builds the songs channel and destroys it inside answerAfter, so its video list answer can
     * only arrive after the screen has closed.
     */
    @Test
    public void channelLeftBeforeItsVideosArriveStaysClosed() throws Exception {
        register("kid");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FruitActivity.class).putExtra("id", "1").putExtra("key_id", "1");
        answerAfter(() -> Robolectric.buildActivity(FruitActivity.class, intent).setup().pause().stop().destroy());
    }

    /** The first tile of a channel as MainMessageActivity opens it, for a user of age 5. */
    private View openChannelTile(String key, String name) throws Exception {
        // Registers a user, saves age 5 and grants external storage writes, which the downloads
        // need, before building FruitActivity with the same extras the home screen sends.
        Application app = RuntimeEnvironment.getApplication();
        register("kid");
        Utils.save(app, "age", "5");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, FruitActivity.class).putExtra("id", key).putExtra("key_id", key).putExtra("name", name);
        FruitActivity channel = Robolectric.buildActivity(FruitActivity.class, intent).setup().get();
        RecyclerView grid = ((XRecyclerView) channel.findViewById(R.id.recyclerview)).getRecyclerView();
        // the songs for age 5: "Twinkle Star" only
        waitUntil(() -> grid.getChildCount() > 0);
        // The last laid-out child is returned as the tile; callers read its name and tap its video
        // view.
        return grid.getChildAt(grid.getChildCount() - 1);
    }

    /**
     * A download left unfinished resumes when its tile (a FruitView3) is bound: while it runs the
     * tile neither plays the partial file nor starts a second download, and once it is done its
     * mark is gone, so the next bind downloads nothing.
     */
    @Test
    public void interruptedChannelDownloadResumesOnceWhileItsTileWaits() throws Exception {
        // The first 1000 bytes of the clip are written as a partial 12video file. A preference
        // entry whose value is the path itself marks that download as unfinished.
        Application app = RuntimeEnvironment.getApplication();
        register("kid");
        Utils.save(app, "age", "5");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        byte[] clip = Files.readAllBytes(Paths.get("stubs/backend/files/clip.mp4"));
        String file = Constant.getDownloadPath() + File.separator + "12video";
        Files.write(Paths.get(file), Arrays.copyOf(clip, 1000));
        X.prefer().setString(file, file);
        Intent intent = new Intent(app, FruitActivity.class).putExtra("id", "1").putExtra("key_id", "1").putExtra("name", "儿歌");
        FruitActivity channel;
        // The channel is built while the test holds the backend lock, so its requests cannot be
        // served until the test lets go.
        synchronized (backend) {
            channel = Robolectric.buildActivity(FruitActivity.class, intent).setup().get();
        }
        // the list is answered (it waits in the main looper); the tile is bound while the backend holds the file back
        answered();
        RecyclerView grid = ((XRecyclerView) channel.findViewById(R.id.recyclerview)).getRecyclerView();
        View tile;
        // The lock is held again while the tile binds, so the resumed download cannot finish. The
        // play mark stays GONE, and a tap only shows the still-caching dialog.
        synchronized (backend) {
            waitUntil(() -> grid.getChildCount() > 0);
            tile = grid.getChildAt(0);
            assertEquals(View.GONE, tile.findViewById(R.id.image_play).getVisibility());
            tile.findViewById(R.id.view_video).performClick();
            assertEquals("缓存还没完成，请稍等！", dialogText());
        }
        // Once the lock is released, the resumed download completes: the file must equal the whole
        // clip byte for byte, and its mark must be empty.
        waitUntil(() -> tile.findViewById(R.id.image_play).getVisibility() == View.VISIBLE);
        assertArrayEquals(clip, Files.readAllBytes(Paths.get(file)));
        assertEquals("", X.prefer().getString(file));
    }
}
