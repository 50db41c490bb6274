/*
 * Exercises the tree home (TreeActivity) and the fruit detail (FruitDetailActivity) with its card
 * fragments: course locks, menus, buying with water, downloads and their resumption, and the score
 * report. Screens are opened through open, which records each controller in opened, and the @After
 * method pauses, stops and destroys every recorded controller. openTree waits for all three pagers
 * to fill. fruits and collect walk the pager's view tree to find TreeFruitView items. fragment,
 * card and details read the detail's current fragment, and field reads private members by
 * reflection. Backend state is seeded and checked while holding the backend's monitor, and
 * downloaded files are compared byte for byte with the backend's files under stubs/backend/files.
 */
package com.elvatra.oveneducation.ui.activity.tree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.oveneducation.BackendTestCase;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.ar.ArActivity;
import com.elvatra.oveneducation.ui.activity.login.LoginActivity;
import com.elvatra.oveneducation.ui.activity.login.RegisterActivity;
import com.elvatra.oveneducation.ui.activity.login.SetActivity;
import com.elvatra.oveneducation.ui.activity.login.WaterActivity;
import com.elvatra.oveneducation.ui.activity.mall.GoodsListActivity;
import com.elvatra.oveneducation.ui.activity.medal.MedalListActivity;
import com.elvatra.oveneducation.ui.activity.message.MainMessageActivity;
import com.elvatra.oveneducation.ui.activity.paylist.ChargesCenterActivity;
import com.elvatra.oveneducation.ui.activity.paylist.ObListActivity;
import com.elvatra.oveneducation.ui.activity.paylist.WaterListActivity;
import com.elvatra.oveneducation.ui.activity.tree.fragment.FruitFragment;
import com.elvatra.oveneducation.ui.activity.tree.fragment.FruitFragment2;
import com.elvatra.oveneducation.ui.activity.tree.fragment.FruitFragment3;
import com.elvatra.oveneducation.ui.activity.tree.fragment.FruitFragment4;
import com.elvatra.oveneducation.ui.activity.tree.video.PlayActionVideoActivity;
import com.elvatra.oveneducation.ui.activity.tree.video.entity.ActionVideoInfo;
import com.elvatra.oveneducation.ui.activity.tree.video.PlayVideoActivity;
import com.elvatra.oveneducation.ui.activity.tree.video.ReportActivity;
import com.elvatra.oveneducation.ui.activity.tree.view.FruitView2;
import com.elvatra.oveneducation.ui.activity.tree.view.TreeFruitView;
import com.elvatra.oveneducation.ui.activity.tree.view.TreePager;
import com.elvatra.oveneducation.ui.activity.tree.view.TreePager2;
import com.elvatra.oveneducation.ui.activity.tree.view.TreePager3;
import com.elvatra.oveneducation.ui.entity.FruitListInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tree home, the fruit detail and its cards: buying, downloading and the score button, against
 * the backend stand-in. The OMP course (type 2) is the one a user the server enrols in nothing may
 * open; one just registered in the app opens all three until the next login.
 */
public class TreeJobsTest extends BackendTestCase {
    /** The OMP course's first fruit: one plain video (7, price 10); the second fruit holds action video 8 (price 0). */
    private static final String MY_FAMILY = "{\"key_id\":2101,\"tree_id\":\"2\",\"class_name\":\"My Family\",\"ow_level\":\"1\",\"type\":1,\"is_click\":2,\"is_light\":2}";
    /**
     * This is the OMP fruit whose card holds the free action video 8. It is used for the
     * buy-at-once path and for the score report.
     */
    private static final String ANIMALS = "{\"key_id\":2102,\"tree_id\":\"2\",\"class_name\":\"Animals\",\"ow_level\":\"1\",\"type\":1,\"is_click\":2,\"is_light\":2}";

    /**
     * This list holds every controller built through open, including ones whose setup failed,
     * because open adds the controller before calling setup.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Each screen is taken down in the order it was opened, so no screen from this test
            // stays alive into the next.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void treeHomeShowsCoursesLocksAndMenus() throws Exception {
        register("tree");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TreeActivity tree = openTree(new Intent());
        ViewPager pager = tree.findViewById(R.id.view_pager);
        List<TreeFruitView> omp = fruits(tree, TreePager.class);
        // The pager starts on its middle page, index 1, which is the OMP course. Index 0 is OWEN
        // STARS and index 2 is PHONICS.
        assertEquals(1, pager.getCurrentItem());
        // The balances come from the new account: 30 water and 100 coins.
        assertEquals("30", ((TextView) tree.findViewById(R.id.text_water)).getText().toString());
        assertEquals("100", ((TextView) tree.findViewById(R.id.text_gold)).getText().toString());
        // OMP: 7 trees of 8 fruit; the two fruit that hold videos glow and open, the others stay shut
        assertEquals(56, omp.size());
        List<TreeFruitView> glowing = new ArrayList<>();
        for (TreeFruitView fruit : omp) {
            // A visible first child marks a glowing fruit.
            if (fruit.getChildAt(0).getVisibility() == View.VISIBLE) glowing.add(fruit);
        }
        assertEquals(2, glowing.size());
        omp.get(0).performClick();
        // The first fruit is not one of the two glowing ones, so tapping it starts nothing.
        assertNull(shadowOf(tree).getNextStartedActivity());
        glowing.get(0).performClick();
        Intent detail = shadowOf(tree).getNextStartedActivity();
        assertEquals(FruitDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the fruit as JSON in the "data" extra. The first glowing fruit is My
        // Family, key 2101.
        assertEquals(2101, JSON.parseObject(detail.getStringExtra("data"), FruitListInfo.class).getKey_id());
        // the locked courses hide their fruit
        for (TreeFruitView fruit : fruits(tree, TreePager2.class)) {
            // For locked courses the second child of every fruit view is GONE.
            assertEquals(View.GONE, fruit.getChildAt(1).getVisibility());
        }

        // left arrow: OWEN STARS is locked, its dialog leads back to the middle page
        SoundPool sounds = (SoundPool) field(field(tree, "musicUtil"), "sp");
        tree.findViewById(R.id.image_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Marking the resource as loaded fires the pool's load-complete listener. Only after that
        // does the next check see the switch sound as played.
        shadowOf(sounds).notifyResourceLoaded(R.raw.swich, true);
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.swich));
        assertEquals(0, pager.getCurrentItem());
        Dialog lock = ShadowDialog.getLatestDialog();
        assertEquals("报名OWEN STARS课程即可解锁", ((TextView) lock.findViewById(R.id.text)).getText().toString());
        // While the OWEN STARS lock dialog is up, the right arrow is hidden. Returning to the
        // middle page shows it again.
        assertEquals(View.GONE, tree.findViewById(R.id.image_right).getVisibility());
        lock.findViewById(R.id.img_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, tree.findViewById(R.id.image_right).getVisibility());
        // a swipe to PHONICS: locked too
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        lock = ShadowDialog.getLatestDialog();
        assertEquals("报名PHONICS课程即可解锁", ((TextView) lock.findViewById(R.id.text)).getText().toString());
        lock.findViewById(R.id.img_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        // the menu
        Object[][] menus = {{R.id.image_medal, MedalListActivity.class, null, null}, {R.id.view_gold, ObListActivity.class, "euro", "100"},
                {R.id.water_list, WaterListActivity.class, "water", "30"}, {R.id.image_vr, ArActivity.class, null, null},
                {R.id.image_tv, MainMessageActivity.class, null, null}, {R.id.image_mall, GoodsListActivity.class, null, null},
                {R.id.image_setting, SetActivity.class, "type", "2"}};
        for (Object[] menu : menus) {
            tree.findViewById((int) menu[0]).performClick();
            Intent next = shadowOf(tree).getNextStartedActivity();
            assertEquals(((Class<?>) menu[1]).getName(), next.getComponent().getClassName());
            // getNextStartedActivity consumes the intent, so each loop pass sees only the screen
            // its own tap started.
            if (menu[2] != null) assertEquals(menu[3], next.getStringExtra((String) menu[2]));
        }

        // back: the first press only warns (the second calls System.exit, which would end the test run)
        tree.onBackPressed();
        assertEquals(tree.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertTrue(!tree.isFinishing());
    }

    /** Registering opens OWEN STARS and PHONICS until the next login stores the server's code (""). */
    @Test
    public void newUserOpensTheLockedCoursesUntilTheNextLogin() throws Exception {
        grantStorage();
        // Registration runs through the real register screen rather than register(), so the app
        // stores what registration sets up.
        RegisterActivity register = open(RegisterActivity.class, new Intent().putExtra("age", 5));
        type(register, R.id.ed_username, "star");
        type(register, R.id.ed_password, "123456");
        type(register, R.id.ed_surepassword, "123456");
        type(register, R.id.ed_mobile, "13800000000");
        register.findViewById(R.id.next).performClick();
        waitUntil(() -> dialogText().equals("成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // The tree is opened with the intent the register screen started, as it would be after a
        // real sign-up.
        TreeActivity tree = openTree(shadowOf(register).getNextStartedActivity());
        ViewPager pager = tree.findViewById(R.id.view_pager);

        // OWEN STARS: no lock; Hello (type 1) shows its FruitView cards, Colours (type 2) all its videos
        tree.findViewById(R.id.image_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        // An empty dialog text here means no lock dialog appeared on the move to OWEN STARS.
        assertEquals("", dialogText());
        FruitDetailActivity hello = open(FruitDetailActivity.class, openFruit(tree, TreePager2.class, 1101));
        // The Hello fruit has four cards priced 0, 10, 20 and 30 litres, read in card order.
        assertEquals("Hello [0L, 10L, 20L, 30L]", details(hello, R.id.fruit1, R.id.fruit2, R.id.fruit3, R.id.fruit4));
        assertTrue(fragment(hello) instanceof FruitFragment);
        // a card not yet bought: the balance (member_info), then the purchase prompt
        fragment(hello).getView().findViewById(R.id.fruit2).findViewById(R.id.view_video).performClick();
        waitUntil(() -> dialogText().equals("您确定要购买该视频吗？"));
        FruitDetailActivity colours = open(FruitDetailActivity.class, openFruit(tree, TreePager2.class, 1102));
        // Colours is a type 2 fruit. Its FruitFragment4 arrives after the detail's answer, so the
        // test waits for both the fragment and its view.
        waitUntil(() -> fragment(colours) instanceof FruitFragment4 && fragment(colours).getView() != null);
        RecyclerView list = ((XRecyclerView) fragment(colours).getView().findViewById(R.id.recycler_view)).getRecyclerView();
        waitUntil(() -> list.getChildCount() == 2);
        // Both of Colours' videos are listed, each at 10L.
        assertEquals("10L 10L", text(list.getChildAt(0), R.id.text_water) + " " + text(list.getChildAt(1), R.id.text_water));

        // PHONICS: no lock; Letter A shows its three cards
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", dialogText());
        FruitDetailActivity letterA = open(FruitDetailActivity.class, openFruit(tree, TreePager3.class, 3101));
        // PHONICS' Letter A uses FruitFragment3 with three cards priced 0, 10 and 20 litres.
        assertEquals("Letter A [0L, 10L, 20L]", details(letterA, R.id.fruit1, R.id.fruit2, R.id.fruit3));
        assertTrue(fragment(letterA) instanceof FruitFragment3);

        // the next login stores the server's code: the lock is back
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_login).performClick();
        // (the trees' permission requests may still be queued ahead of it)
        waitUntil(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            // The login is finished once it starts WaterActivity. The component is null-checked
            // because other intents can come first in the queue.
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(WaterActivity.class.getName());
        });
        // After the login the stored code is the server's empty one, which is what brings the
        // locks back.
        assertEquals("", X.prefer().getString("r_code"));
        TreeActivity again = openTree(new Intent());
        again.findViewById(R.id.image_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A freshly opened tree after the login shows the OWEN STARS lock again.
        assertEquals("报名OWEN STARS课程即可解锁", dialogText());
    }

    @Test
    public void fruitDetailShowsTheCoursesCard() throws Exception {
        register("detail");
        FruitDetailActivity detail = open(FruitDetailActivity.class, new Intent().putExtra("data", MY_FAMILY));
        waitUntil(() -> card(detail) != null);
        assertEquals("My Family", ((TextView) detail.findViewById(R.id.text_title)).getText().toString());
        // My Family is a type 1 fruit and gets FruitFragment2, whose single FruitView2 card card()
        // returns.
        assertTrue(detail.getFragmentManager().findFragmentById(R.id.fragment) instanceof FruitFragment2);
        // For a plain video the score button is hidden. The download icon shows because nothing is
        // on disk yet.
        assertEquals(View.GONE, card(detail).findViewById(R.id.view_score).getVisibility());
        assertEquals(View.VISIBLE, card(detail).findViewById(R.id.image_download).getVisibility());
        // the video's picture from the server
        waitUntil(() -> ((ImageView) card(detail).findViewById(R.id.img_bg)).getDrawable() != null);
    }

    @Test
    public void buyingSpendsWaterAndTheVideoDownloadsAndPlays() throws Exception {
        register("buyer");
        grantStorage();
        FruitDetailActivity detail = open(FruitDetailActivity.class, new Intent().putExtra("data", MY_FAMILY));
        waitUntil(() -> card(detail) != null);
        FruitView2 card = card(detail);
        // Video 7 costs 10 water and is not owned, so the tap leads to the purchase prompt.
        card.findViewById(R.id.view_video).performClick();
        waitUntil(() -> dialogText().equals("您确定要购买该视频吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // After the purchase the fragment rebinds with a new card instance. A reference check is
        // how the test sees that the rebind happened.
        waitUntil(() -> card(detail) != card);
        synchronized (backend) {
            assertTrue(backend.user("buyer").owned.contains(7));
            // 30 water minus the price of 10 leaves 20.
            assertEquals(20, backend.user("buyer").points);
        }
        // owned now: a tap downloads; over the mobile network the user is asked first
        card(detail).findViewById(R.id.view_video).performClick();
        // No Wi-Fi network has been set in this test, so the card asks before downloading over the
        // mobile network.
        assertEquals("您正在使用2G/3G/4G网络，\n是否继续缓存?", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitUntil(() -> card(detail).findViewById(R.id.image_play).getVisibility() == View.VISIBLE);
        // When the download finishes, the progress overlay is collapsed to height 0 and the play
        // icon shows.
        assertEquals(0, card(detail).findViewById(R.id.view_overlay).getLayoutParams().height);
        // A plain video is stored in the download directory under its id followed by "video".
        String file = Constant.getDownloadPath() + File.separator + "7video";
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/clip.mp4")), Files.readAllBytes(Paths.get(file)));
        card(detail).findViewById(R.id.view_video).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(file, play.getStringExtra("path"));
        assertEquals(7, play.getIntExtra("id", 0));
    }

    @Test
    public void tooLittleWaterOffersTheRechargeCentre() throws Exception {
        register("poor");
        grantStorage();
        synchronized (backend) {
            // Five water is below video 7's price of 10, so the purchase is refused before any
            // order is placed.
            backend.user("poor").points = 5;
        }
        FruitDetailActivity detail = open(FruitDetailActivity.class, new Intent().putExtra("data", MY_FAMILY));
        waitUntil(() -> card(detail) != null);
        card(detail).findViewById(R.id.view_video).performClick();
        waitUntil(() -> dialogText().equals("您的太空水不够了！"));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals(ChargesCenterActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        synchronized (backend) {
            // Nothing was bought, so the user owns no videos.
            assertTrue(backend.user("poor").owned.isEmpty());
        }
    }

    @Test
    public void freeActionVideoIsBoughtAtOnceAndItsZipUnpacked() throws Exception {
        register("free");
        grantStorage();
        // With Wi-Fi active, the download starts without the mobile-network question.
        wifi();
        FruitDetailActivity detail = open(FruitDetailActivity.class, new Intent().putExtra("data", ANIMALS));
        waitUntil(() -> card(detail) != null);
        FruitView2 card = card(detail);
        // Action video 8 costs 0, so there is no confirmation step. The tap buys it directly and
        // leaves the 30 water untouched.
        card.findViewById(R.id.view_video).performClick();
        waitUntil(() -> card(detail) != card);
        synchronized (backend) {
            assertTrue(backend.user("free").owned.contains(8));
            assertEquals(30, backend.user("free").points);
        }
        card(detail).findViewById(R.id.view_video).performClick();
        waitUntil(() -> card(detail).findViewById(R.id.image_play).getVisibility() == View.VISIBLE);
        // The zip is saved under the id followed by "actionvideo". Its contents are unpacked to
        // that path plus "re/act1", and the player is given that folder.
        String zip = Constant.getDownloadPath() + File.separator + "8actionvideo";
        assertTrue(new File(zip + "re/act1/a3.mp4").exists());
        card(detail).findViewById(R.id.view_video).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayActionVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(zip + "re/act1", play.getStringExtra("path"));
        assertEquals(8, play.getIntExtra("id", 0));
        // The "data" extra carries the action video as JSON. Its id is "8" and it has three parts.
        ActionVideoInfo info = X.json().getObject(ActionVideoInfo.class, play.getStringExtra("data"));
        assertEquals("8", info.getId());
        assertEquals(3, info.getParts().size());
    }

    @Test
    public void interruptedDownloadResumesWhenTheCardIsShown() throws Exception {
        register("resume");
        synchronized (backend) {
            backend.user("resume").owned.add(7);
        }
        byte[] clip = Files.readAllBytes(Paths.get("stubs/backend/files/clip.mp4"));
        String file = Constant.getDownloadPath() + File.separator + "7video";
        // the partial file holds zeros: only a resumed download keeps them and appends the rest
        Files.write(Paths.get(file), new byte[1000]);
        // A preference keyed by the file's own path marks the download as unfinished. That mark is
        // what makes opening the detail resume it.
        X.prefer().setString(file, file);
        FruitDetailActivity detail = open(FruitDetailActivity.class, new Intent().putExtra("data", MY_FAMILY));
        // The resumed download is done when the file reaches the length of the backend's clip.
        waitUntil(() -> new File(file).length() == clip.length);
        byte[] resumed = Files.readAllBytes(Paths.get(file));
        assertArrayEquals(new byte[1000], Arrays.copyOf(resumed, 1000));
        // The first 1000 bytes stay zeros, and everything after them matches the clip from offset
        // 1000. A download that restarted from the beginning would overwrite the zeros.
        assertArrayEquals(Arrays.copyOfRange(clip, 1000, clip.length), Arrays.copyOfRange(resumed, 1000, clip.length));
    }

    @Test
    public void scoreButtonOpensTheStoredReport() throws Exception {
        register("scored");
        synchronized (backend) {
            // The stored report for video 8 has a score of "80.0" and a rate of "0.8". The report
            // screen receives both as floats.
            backend.user("scored").reports.put(8, new String[]{"80.0", "0.8"});
        }
        FruitDetailActivity detail = open(FruitDetailActivity.class, new Intent().putExtra("data", ANIMALS));
        waitUntil(() -> card(detail) != null);
        card(detail).findViewById(R.id.btn_score).performClick();
        // peekNextStartedActivity waits for the report screen without consuming its intent, so the
        // next line can still read it.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(80f, report.getFloatExtra("score", 0), 0);
        assertEquals(0.8f, report.getFloatExtra("rate", 0), 0);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** The tree home once its three pagers hold their fruit (they build their trees after 200 ms, then ask). */
    private TreeActivity openTree(Intent intent) throws InterruptedException {
        TreeActivity tree = open(TreeActivity.class, intent);
        ViewPager pager = tree.findViewById(R.id.view_pager);
        // The pager must first hold its three pages. The looper then advances 300 ms, past the
        // pages' 200 ms delay, and the test waits until each page has fruit.
        waitUntil(() -> pager.getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitUntil(() -> !fruits(tree, TreePager2.class).isEmpty() && !fruits(tree, TreePager3.class).isEmpty()
                && !fruits(tree, TreePager.class).isEmpty());
        return tree;
    }

    /** Taps the page's fruit until the one with the key_id opens; it is shown, and its detail intent is returned. */
    private static Intent openFruit(TreeActivity tree, Class<?> page, int keyId) {
        // A locked fruit starts nothing and a different fruit starts its own detail. Each intent
        // is consumed so it cannot be mistaken for the wanted one.
        for (TreeFruitView fruit : fruits(tree, page)) {
            fruit.performClick();
            Intent next = shadowOf(tree).getNextStartedActivity();
            if (next != null && JSON.parseObject(next.getStringExtra("data"), FruitListInfo.class).getKey_id() == keyId) {
                assertEquals(View.VISIBLE, fruit.getChildAt(1).getVisibility());
                return next;
            }
        }
        // If no fruit on the page opens with that key_id, the error names the missing key.
        throw new AssertionError("no fruit " + keyId);
    }

    private static android.app.Fragment fragment(FruitDetailActivity detail) {
        return detail.getFragmentManager().findFragmentById(R.id.fragment);
    }

    /** The detail's title and its FruitView cards' prices, once the last card is bound. */
    private static String details(FruitDetailActivity detail, int... cards) throws InterruptedException {
        // Binding is taken as finished once the last card shows a price. The price list then
        // prints as, for example, "[0L, 10L, 20L, 30L]".
        waitUntil(() -> fragment(detail) != null && fragment(detail).getView() != null
                && text(fragment(detail).getView().findViewById(cards[cards.length - 1]), R.id.text_water).length() > 0);
        List<String> prices = new ArrayList<>();
        for (int card : cards) {
            prices.add(text(fragment(detail).getView().findViewById(card), R.id.text_water));
        }
        return ((TextView) detail.findViewById(R.id.text_title)).getText() + " " + prices;
    }

    private static FruitView2 card(FruitDetailActivity detail) {
        android.app.Fragment fragment = fragment(detail);
        // This returns null until both the fragment and its view exist, so waitUntil(card(...) !=
        // null) can poll it without throwing.
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.fruit);
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void wifi() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The active network becomes a connected Wi-Fi network. Cards read this when they decide
        // whether to ask before downloading.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static List<TreeFruitView> fruits(TreeActivity tree, Class<?> page) {
        List<TreeFruitView> found = new ArrayList<>();
        ViewGroup pager = tree.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The class must match exactly, so a page whose class only extends the wanted one is
            // not searched.
            if (pager.getChildAt(i).getClass() == page) collect(pager.getChildAt(i), found);
        }
        return found;
    }

    /**
     * The walk is depth-first, so fruit are returned in the order they appear in the layout.
     */
    private static void collect(View view, List<TreeFruitView> found) {
        if (view instanceof TreeFruitView) {
            found.add((TreeFruitView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared in one class, so the loop climbs superclasses
        // until it finds the field. It rethrows NoSuchFieldException once Object has been checked.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) throw e;
            }
        }
    }

    /**
     * Hello, key 1101 on tree 1, is an OWEN STARS fruit whose cards are FruitViews. The tests
     * below open it directly from its JSON.
     */
    private static final String HELLO = "{\"key_id\":1101,\"tree_id\":\"1\",\"class_name\":\"Hello\",\"ow_level\":\"1\",\"type\":1,\"is_click\":2,\"is_light\":2}";

    /** Hello's cards are FruitViews; its second video, made a plain one and owned, downloads and plays. */
    @Test
    public void plainVideoOnAFruitViewCardDownloadsAndPlays() throws Exception {
        register("plain");
        grantStorage();
        synchronized (backend) {
            // Giving video 2 a plain file and owning it turns the Hello fruit's second card into
            // an owned plain video ready to download.
            backend.videos.get(2).file = "clip.mp4";
            backend.user("plain").owned.add(2);
        }
        FruitDetailActivity hello = open(FruitDetailActivity.class, new Intent().putExtra("data", HELLO));
        // Only the fourth card is passed, as the signal that every card is bound.
        details(hello, R.id.fruit4);
        View card = fragment(hello).getView().findViewById(R.id.fruit2);
        card.findViewById(R.id.view_video).performClick();
        assertEquals("您正在使用2G/3G/4G网络，\n是否继续缓存?", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitUntil(() -> card.findViewById(R.id.image_play).getVisibility() == View.VISIBLE);
        // The file name follows the same id followed by "video" rule as video 7's.
        String file = Constant.getDownloadPath() + File.separator + "2video";
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/clip.mp4")), Files.readAllBytes(Paths.get(file)));
        card.findViewById(R.id.view_video).performClick();
        Intent play = shadowOf(hello).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(file, play.getStringExtra("path"));
    }

    /**
     * A download resumed when a FruitView (action video 1) or FruitView2 (video 7) card is bound:
     * while it runs the card neither plays the partial file nor starts a second download, and once
     * it is done its mark is gone, so the next bind downloads nothing.
     */
    @Test
    public void resumedDownloadKeepsItsCardWaitingAndEndsItsMark() throws Exception {
        register("resumer");
        grantStorage();
        synchronized (backend) {
            backend.user("resumer").owned.addAll(Arrays.asList(1, 7));
        }
        // Each row holds the fruit JSON, the card's view id, the local file name and the backend
        // file it comes from. Action video 1 uses the "actionvideo" name and plain video 7 uses
        // the "video" name.
        Object[][] cards = {{HELLO, R.id.fruit1, "1actionvideo", "act1.zip"}, {MY_FAMILY, R.id.fruit, "7video", "clip.mp4"}};
        for (Object[] c : cards) {
            byte[] whole = Files.readAllBytes(Paths.get("stubs/backend/files/" + c[3]));
            String file = Constant.getDownloadPath() + File.separator + c[2];
            // The first 1000 bytes of the real file are written as the partial download, and the
            // preference below marks it unfinished.
            Files.write(Paths.get(file), Arrays.copyOf(whole, 1000));
            X.prefer().setString(file, file);
            FruitDetailActivity detail;
            synchronized (backend) {
                // The detail is opened while holding the backend's lock, as the checks below are.
                // This keeps the download unfinished while the card's waiting state is inspected.
                detail = open(FruitDetailActivity.class, new Intent().putExtra("data", (String) c[0]));
            }
            answered();
            View[] card = new View[1];
            // the card is bound while the backend holds the file back
            synchronized (backend) {
                waitUntil(() -> fragment(detail) != null && fragment(detail).getView() != null
                        && (card[0] = fragment(detail).getView().findViewById((int) c[1])).getVisibility() == View.VISIBLE);
                assertEquals(View.GONE, card[0].findViewById(R.id.image_play).getVisibility());
                card[0].findViewById(R.id.view_video).performClick();
                // While the resumed download runs, a tap only asks the user to wait. It neither
                // plays the partial file nor starts a second download.
                assertEquals("缓存还没完成，请稍等！", dialogText());
            }
            waitUntil(() -> card[0].findViewById(R.id.image_play).getVisibility() == View.VISIBLE);
            assertArrayEquals(whole, Files.readAllBytes(Paths.get(file)));
            // A finished download resets its mark to "", so binding the card again downloads
            // nothing.
            assertEquals("", X.prefer().getString(file));
        }
    }

    /** The detail and the tree home left, or the detail's state saved, before their answers: nothing throws. */
    @Test
    public void answersAfterTheScreensAreLeftOrSaved() throws Exception {
        register("leaver");
        Intent family = new Intent(RuntimeEnvironment.getApplication(), FruitDetailActivity.class).putExtra("data", MY_FAMILY);
        List<ActivityController<FruitDetailActivity>> saved = new ArrayList<>();
        answerAfter(() -> {
            // This screen is stopped and its state saved but not destroyed, so the fragment it
            // still holds can be checked once the answers have come.
            saved.add(Robolectric.buildActivity(FruitDetailActivity.class, family).setup().pause().stop().saveInstanceState(new android.os.Bundle()));
            Robolectric.buildActivity(FruitDetailActivity.class, family).setup().pause().stop().destroy();
            Robolectric.buildActivity(TreeActivity.class, new Intent()).setup().pause().stop().destroy();
        });
        assertTrue(fragment(saved.get(0).get()) instanceof FruitFragment2);
        // This controller is not in opened, so it is destroyed here.
        saved.get(0).destroy();
    }

    /** A second, shorter list replaces the cards: the slots it does not fill are hidden. */
    @Test
    @SuppressWarnings("unchecked")
    public void fewerFruitHideTheSlotsTheyNoLongerFill() throws Exception {
        register("fewer");
        FruitDetailActivity hello = open(FruitDetailActivity.class, new Intent().putExtra("data", HELLO));
        details(hello, R.id.fruit1, R.id.fruit2, R.id.fruit3, R.id.fruit4);
        FruitFragment cards = (FruitFragment) fragment(hello);
        // The fragment's private list of four details is read by reflection, and its first two
        // entries are passed back as a new list.
        List<com.elvatra.oveneducation.ui.entity.FruitDetail> four = (List<com.elvatra.oveneducation.ui.entity.FruitDetail>) field(cards, "fruitDetails");
        cards.setFruit(new ArrayList<>(four.subList(0, 2)));
        int[] shown = {R.id.fruit1, R.id.fruit2, R.id.fruit3, R.id.fruit4};
        int[] visibility = new int[4];
        for (int i = 0; i < 4; i++) visibility[i] = cards.getView().findViewById(shown[i]).getVisibility();
        // The two slots the shorter list fills stay VISIBLE, and the two it does not fill become
        // INVISIBLE rather than GONE.
        assertArrayEquals(new int[]{View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE}, visibility);
    }
}
