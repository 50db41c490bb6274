/*
 * Reaches every settings screen through SetActivity, whose math gate dialog must be answered
 * first: settings reads the two factors, types their product and clicks sure. Stored settings are
 * checked through Utils.get and X.prefer, services through the application shadow's started and
 * stopped queues, and backend records under the backend's lock. Eye protection is followed through
 * LockService by advancing the main looper's clock. Sound effects are followed through MusicUtil's
 * private SoundPool, read by reflection. The type extra that login sends is 1, which hides
 * log-out, while type 2 with a registered user shows it.
 */
package com.elvatra.oveneducation.ui.activity.login;

import static com.elvatra.oveneducation.ui.activity.login.LoginJobsTest.click;
import static com.elvatra.oveneducation.ui.activity.login.LoginJobsTest.next;
import static com.elvatra.oveneducation.ui.activity.login.LoginJobsTest.open;
import static com.elvatra.oveneducation.ui.activity.login.LoginJobsTest.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.oveneducation.BackendTestCase;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.activity.tree.TreeActivity;
import com.elvatra.oveneducation.ui.entity.UserInfo;
import com.elvatra.oveneducation.ui.widget.WheelView;
import com.elvatra.oveneducation.utils.MusicUtil;
import com.elvatra.oveneducation.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Issue 6, jobs 6-12: the settings behind the math gate, eye protection, sound, the cache, about,
 * feedback and logging out.
 */
public class SettingsJobsTest extends BackendTestCase {
    /**
     * The context for Utils and X.prefer, and the owner of the shadow's service queues that the
     * helpers read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mathGateRefusesWrongProductAndOpensMenuFromLoginWithoutLogOut() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.set);
        Intent intent = next(login);
        // Login opens the menu with type 1, and the same intent then builds the menu.
        assertEquals("1", intent.getStringExtra("type"));
        SetActivity set = open(SetActivity.class, intent);
        Dialog gate = ShadowDialog.getLatestDialog();
        // One more than the product is always wrong, so the gate must stay up and show the fail
        // toast.
        answer(gate, product(gate) + 1);
        assertEquals(set.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
        assertTrue(gate.isShowing());
        answer(gate, product(gate));
        assertFalse(gate.isShowing());
        assertEquals(set.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        // Opened from login, the menu hides log-out but still offers eye protection.
        assertEquals(View.GONE, set.findViewById(R.id.tv_tuichu).getVisibility());
        assertEquals(View.VISIBLE, set.findViewById(R.id.tv_huyan).getVisibility());
    }

    @Test
    public void eyeProtectionLocksAfterItsTimeAndThenStaysOff() throws Exception {
        register("lily");
        SetActivity set = settings("2");
        click(set, R.id.tv_huyan);
        ProtectEyesActivity eyes = open(ProtectEyesActivity.class, next(set));
        pick(eyes.findViewById(R.id.fen), 1);   // 15 minutes
        pick(eyes.findViewById(R.id.miao), 1);  // 30 seconds
        click(eyes, R.id.kaiguan);
        assertEquals("1", Utils.get(app, "protect"));
        // 930 is 15 × 60 + 30, the two wheel picks in seconds, and the same value is passed to
        // LockService in the min extra.
        assertEquals(930, X.prefer().getInt("protect_time"));
        // Switching on stops LockService and starts it again with the new time.
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(930, started.getIntExtra("min", 0));

        // The second click switches protection off, stores 2 and stops the service.
        click(eyes, R.id.kaiguan);
        assertEquals("2", Utils.get(app, "protect"));
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        click(eyes, R.id.kaiguan);
        // Robolectric does not run started services, so the intent started by the third click is
        // run through a LockService built by hand.
        Robolectric.buildService(LockService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // 929 s is one short of 930, so the switch must still show on; two more seconds pass the
        // limit, and the lock view is added to the window manager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(929));
        assertEquals(R.mipmap.ic_on, shadowOf(((ImageView) eyes.findViewById(R.id.kaiguan)).getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
        // The lock's text view is the last view added to the window manager.
        assertEquals("休息一下，让眼睛放松吧", ((TextView) windows.get(windows.size() - 1)).getText().toString());
        assertEquals(R.mipmap.ic_off, shadowOf(((ImageView) eyes.findViewById(R.id.kaiguan)).getDrawable()).getCreatedFromResId());

        // protection has ended: it is stored as off, the screen opens off without the math gate,
        // and the tree home starts no timer
        assertEquals("2", Utils.get(app, "protect"));
        // Clearing the dialog record lets the null check below show that the reopened screen put
        // up no gate.
        ShadowDialog.reset();
        ProtectEyesActivity reopened = open(ProtectEyesActivity.class, new Intent());
        assertEquals(R.mipmap.ic_off, shadowOf(((ImageView) reopened.findViewById(R.id.kaiguan)).getDrawable()).getCreatedFromResId());
        assertNull(ShadowDialog.getLatestDialog());
        // The queue is cleared so the tree's start-up is the only possible source of a LockService
        // intent.
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(TreeActivity.class).setup();
        assertNull(startedService(LockService.class));
    }

    @Test
    public void soundSwitchesStoreSettingsAndTreeFollowsBackgroundMusic() throws Exception {
        SetActivity set = settings("2");
        click(set, R.id.tv_shengyin);
        MusicSetActivity sound = open(MusicSetActivity.class, next(set));
        // The pool is read before any clicks, so the same object is checked after effects are
        // switched off and on.
        SoundPool pool = soundPool(sound);
        click(sound, R.id.yinxiao);
        // Turning effects off stores 2 under music; the back click that follows must then load no
        // effect sound.
        assertEquals("2", Utils.get(app, "music"));
        click(sound, R.id.back);
        // no effect sound is even loaded
        assertThrows(IllegalArgumentException.class, () -> shadowOf(pool).notifyResourceLoaded(R.raw.touch, true));
        click(sound, R.id.yinxiao);
        // After effects are switched back on, the touch sound is loaded, and once its load is
        // reported the shadow records it as played.
        shadowOf(pool).notifyResourceLoaded(R.raw.touch, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.touch));
        click(sound, R.id.yinyue);
        assertEquals("2", Utils.get(app, "bg_music"));

        register("lily");
        // The queue is cleared so only the tree's start-up and its switch clicks can add an
        // AudioService intent.
        shadowOf(app).clearStartedServices();
        TreeActivity tree = Robolectric.buildActivity(TreeActivity.class).setup().get();
        // Background music was stored as 2 above, so the tree starts no music service.
        assertNull(startedService(AudioService.class));
        // kg_kai stores 1 and starts AudioService; kg_guan stores 2 and stops it.
        click(tree, R.id.kg_kai);
        assertEquals("1", Utils.get(app, "bg_music"));
        assertTrue(startedService(AudioService.class) != null);
        click(tree, R.id.kg_guan);
        assertEquals("2", Utils.get(app, "bg_music"));
        assertEquals(AudioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void clearCacheShowsSizeAndEmptiesDownloads() throws Exception {
        // A 2048-byte file in the download directory is reported as 2KB by the clear dialog.
        try (FileOutputStream out = new FileOutputStream(new File(Constant.getDownloadPath(), "lesson.mp4"))) {
            out.write(new byte[2048]);
        }
        SetActivity set = settings("2");
        click(set, R.id.tv_huancun);
        assertEquals("清理了2KB缓存", dialogText());
        // list() returns null if the directory itself is gone, and that counts as empty too.
        String[] left = new File(Constant.getDownloadPath()).list();
        assertEquals(0, left == null ? 0 : left.length);
    }

    @Test
    public void aboutShowsAboutPageTermsAndFeedback() {
        SetActivity set = settings("1");
        click(set, R.id.tv_guanyu);
        AboutActivity about = open(AboutActivity.class, next(set));
        click(about, R.id.guanyu);
        AboutOwen owen = open(AboutOwen.class, next(about));
        assertEquals(XHostUrl.getHostUrl() + "index.php/app/yyowpublic/public_text.html?type=2",
                shadowOf((WebView) owen.findViewById(R.id.web)).getLastLoadedUrl());
        // All three clicks are on the same About screen, so its started intents are taken in click
        // order.
        click(about, R.id.tiaokuan);
        RulerActivity terms = open(RulerActivity.class, next(about));
        // Opened from About, the terms screen shows back instead of sure, unlike the copy opened
        // from login.
        assertEquals(View.GONE, terms.findViewById(R.id.sure).getVisibility());
        assertEquals(View.VISIBLE, terms.findViewById(R.id.back).getVisibility());
        click(about, R.id.fankui);
        FeedBackActivity feedback = open(FeedBackActivity.class, next(about));
        assertEquals("意见反馈", text(feedback, R.id.title));
    }

    @Test
    public void feedbackSendsOnlyWithTextAndIsStored() throws Exception {
        register("lily");
        FeedBackActivity feedback = open(FeedBackActivity.class, new Intent().putExtra("type", "2"));
        // sure stays disabled until the content field has text.
        assertFalse(feedback.findViewById(R.id.sure).isEnabled());
        type(feedback, R.id.ed_content, "很好用");
        assertTrue(feedback.findViewById(R.id.sure).isEnabled());
        click(feedback, R.id.sure);
        waitForMessage();
        assertEquals("发送成功！", dialogText());
        synchronized (backend) {
            // Only the first three columns of the first stored feedback row are compared: user,
            // type and content.
            assertEquals("lily|2|很好用", String.join("|", List.of(backend.feedback.get(0)).subList(0, 3)));
        }
    }

    @Test
    public void logOutClearsUserAndOpensLoginOnEmptyStack() throws Exception {
        register("lily");
        SetActivity set = settings("2");
        assertEquals(View.VISIBLE, set.findViewById(R.id.tv_tuichu).getVisibility());
        click(set, R.id.tv_tuichu);
        assertEquals("是否确定退出?", dialogText());
        click(ShadowDialog.getLatestDialog(), R.id.sure);
        assertNull(X.user().getUserInfo(UserInfo.class));
        // The server session ended too, so a request through the app's cookie store is refused as
        // not logged in.
        assertEquals("请先登录", post("yyapp/member_info.html", "").getString("msg"));
        Intent login = next(set);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags equal exactly CLEAR_TASK | NEW_TASK, so login opens alone on a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        assertTrue(set.isFinishing());
    }

    /** The settings menu as opened with the type, its math gate answered. */
    private static SetActivity settings(String type) {
        SetActivity set = open(SetActivity.class, new Intent().putExtra("type", type));
        // The gate is shown as the menu opens, so it is the latest dialog once open returns.
        Dialog gate = ShadowDialog.getLatestDialog();
        answer(gate, product(gate));
        return set;
    }

    private static int product(Dialog gate) {
        // The product of the two shown factors; for example, 3 and 4 give 12, and text that is not
        // a number throws NumberFormatException.
        return Integer.parseInt(((TextView) gate.findViewById(R.id.num_1)).getText().toString())
                * Integer.parseInt(((TextView) gate.findViewById(R.id.num_2)).getText().toString());
    }

    private static void answer(Dialog gate, int answer) {
        ((TextView) gate.findViewById(R.id.ed_content)).setText("" + answer);
        click(gate, R.id.sure);
    }

    /** Scrolls the wheel by rows, as a finger does. */
    private static void pick(WheelView wheel, int rows) {
        // The scroll is rows times the height of the first row inside the wheel's first child, so
        // pick(wheel, 1) moves exactly one row.
        wheel.scrollTo(0, rows * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
    }

    private Intent startedService(Class<?> service) {
        // Drains the started-service queue up to the first match; intents before the match are
        // used up, and null means none matched.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** The effect sounds' pool of the screen's MusicUtil. */
    private static SoundPool soundPool(Activity activity) throws Exception {
        // Both fields are private and read by name, musicUtil as declared on BaseActivity and sp
        // in MusicUtil, so renaming either makes getDeclaredField throw.
        Field util = BaseActivity.class.getDeclaredField("musicUtil");
        util.setAccessible(true);
        Field pool = MusicUtil.class.getDeclaredField("sp");
        pool.setAccessible(true);
        return (SoundPool) pool.get(util.get(activity));
    }
}
