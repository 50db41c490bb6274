/*
 * Builds each entry screen on its own with open and drives it with typed text and clicks, each
 * click followed by a main-looper idle. Replies from the test backend are awaited with waitUntil
 * or waitForMessage. next takes started intents from the shadow's queue, so their target and
 * extras are checked without launching anything, and the next screen is built separately when
 * needed. Users are made with register and then logged out, so the login form is what sets them
 * again. The helpers at the end are also imported statically by SettingsJobsTest.
 */
package com.elvatra.oveneducation.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.oveneducation.BackendTestCase;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.StartVideoActivity;
import com.elvatra.oveneducation.ui.activity.message.MainMessageActivity;
import com.elvatra.oveneducation.ui.activity.tree.TreeActivity;
import com.elvatra.oveneducation.ui.entity.UserInfo;
import com.elvatra.oveneducation.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Issue 6, jobs 1-5: the intro, logging in, the terms, registering and the forgotten password,
 * each from its own screen against the backend stand-in.
 */
public class LoginJobsTest extends BackendTestCase {

    @Test
    public void introDragOpensLoginWithAgeAgainReplaysWaitBrowses() {
        // The seeding screen animates without end, so frames are paused to let looper idling
        // return.
        ShadowChoreographer.setPaused(true);
        // The age extra of 5 is carried through this flow and checked again on each started
        // intent.
        SeedingActivity seeding = open(SeedingActivity.class, new Intent().putExtra("age", 5));
        // Each click's intent is taken off the queue by next right away, so the following check
        // sees only the next click's intent.
        click(seeding, R.id.wait);
        assertEquals(MainMessageActivity.class.getName(), next(seeding).getComponent().getClassName());
        click(seeding, R.id.again);
        Intent again = next(seeding);
        assertEquals(StartVideoActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(5, again.getIntExtra("age", 0));

        // The drag starts 10 px below the fruit's top and moves in 30 px steps until the screen
        // finishes or y reaches 2000. For example, a top of 100 gives a down event at 110 and then
        // moves at 140, 170 and so on; the bound keeps the loop finite if login never opens.
        View fruit = seeding.findViewById(R.id.shuiguo);
        touch(fruit, MotionEvent.ACTION_DOWN, fruit.getTop() + 10);
        for (int y = fruit.getTop() + 40; !seeding.isFinishing() && y < 2000; y += 30) {
            touch(fruit, MotionEvent.ACTION_MOVE, y);
        }
        Intent login = next(seeding);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(5, login.getIntExtra("age", 0));
    }

    @Test
    public void logInFirstTimeGetsWaterThenTree() throws Exception {
        // register leaves the user set in the app, and logOut clears it, so only the login below
        // can set it again.
        register("lily");
        X.user().logOut();
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("age", 5));
        type(login, R.id.ed_username, "lily");
        type(login, R.id.ed_password, "123456");
        // The login request runs on the HTTP executor; its started intent appears only after the
        // reply is handled on the main looper, which waitUntil keeps idling.
        click(login, R.id.tv_login);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent gift = next(login);
        assertEquals(WaterActivity.class.getName(), gift.getComponent().getClassName());
        // A first login gets the water gift as a string extra; the gift screen shows it as 100L
        // below.
        assertEquals("100", gift.getStringExtra("water"));
        assertEquals("lily", X.user().getUserInfo(UserInfo.class).getNickname());
        assertEquals("lily", Utils.get(login, "username"));
        // the password is kept sealed by the Keystore's key, not as typed
        assertFalse(Utils.get(login, "password").contains("123456"));
        // getSecret decrypts with the key that TestKeyStore made, so this round trip needs the
        // provider installed in @Before.
        assertEquals("123456", Utils.getSecret(login, "password"));

        WaterActivity water = open(WaterActivity.class, gift);
        assertEquals("100L 太空水", text(water, R.id.water));
        click(water, R.id.sure);
        assertEquals(TreeActivity.class.getName(), next(water).getComponent().getClassName());

        // the next visit: the form is filled in and the tree opens directly
        LoginActivity again = open(LoginActivity.class, new Intent());
        // The form is filled from the stored username and the decrypted stored password, with no
        // typing.
        assertEquals("lily", text(again, R.id.ed_username));
        assertEquals("123456", text(again, R.id.ed_password));
        click(again, R.id.tv_login);
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        // A returning user goes straight to the tree and skips the gift screen.
        assertEquals(TreeActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void logInRefusedWithoutTermsOrWithWrongPassword() throws Exception {
        register("lily");
        X.user().logOut();
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.ed_username, "lily");
        type(login, R.id.ed_password, "654321");
        // The terms box starts ticked, so this click unticks it; the second click below ticks it
        // again.
        click(login, R.id.gou_tiaogui);
        click(login, R.id.tv_login);
        assertEquals("您还没有同意用户使用条款", dialogText());
        // no loading dialog: nothing was sent
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        click(login, R.id.gou_tiaogui);
        click(login, R.id.tv_login);
        // This time the wrong password 654321 reaches the server; its refusal comes back as the
        // message dialog, and no user is kept and no screen is started.
        waitForMessage();
        assertEquals("密码错误", dialogText());
        assertNull(X.user().getUserInfo(UserInfo.class));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void termsSureTicksTheTermsBox() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.gou_tiaogui);
        // Opened from login, the terms screen shows its sure button; opened from About it hides
        // it.
        click(login, R.id.tv_tiaogui);
        Intent rules = next(login);
        RulerActivity ruler = open(RulerActivity.class, rules);
        assertEquals(View.VISIBLE, ruler.findViewById(R.id.sure).getVisibility());
        assertEquals(XHostUrl.getHostUrl() + "index.php/app/yyowpublic/public_text.html?type=1",
                shadowOf((WebView) ruler.findViewById(R.id.web)).getLastLoadedUrl());
        click(ruler, R.id.sure);
        assertTrue(ruler.isFinishing());
        // Robolectric does not pass results between activities built separately, so the ruler's
        // result code and intent are handed to login by hand.
        shadowOf(login).receiveResult(rules, shadowOf(ruler).getResultCode(), shadowOf(ruler).getResultIntent());
        ImageView box = login.findViewById(R.id.gou_tiaogui);
        // The ic_agree drawable means the box is ticked again.
        assertEquals(R.mipmap.ic_agree, shadowOf(box.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void registerLogsInAndOpensTree() throws Exception {
        // The age of 5 goes from login to register and is stored by the backend, as checked at the
        // end.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("age", 5));
        click(login, R.id.tv_register);
        RegisterActivity register = open(RegisterActivity.class, next(login));
        fillRegister(register, "tom", "123456", "123456");
        click(register, R.id.next);
        waitForMessage();
        assertEquals("成功", dialogText());
        // The tree opens only after sure is clicked on the success dialog.
        click(ShadowDialog.getLatestDialog(), R.id.sure);
        assertEquals(TreeActivity.class.getName(), next(register).getComponent().getClassName());
        assertTrue(register.isFinishing());
        assertEquals("tom", X.user().getUserInfo(UserInfo.class).getNickname());
        assertEquals("tom", Utils.get(register, "username"));
        assertFalse(Utils.get(register, "password").contains("123456"));
        assertEquals("123456", Utils.getSecret(register, "password"));
        // a new user's courses are open until the next login stores the server's code
        assertEquals("888888", X.prefer().getString("r_code"));
        // The backend's records are read under its lock, the same monitor that answerAfter holds
        // to delay replies.
        synchronized (backend) {
            assertEquals("5", backend.user("tom").age);
            assertEquals("13800000000", backend.user("tom").tel);
        }
    }

    @Test
    public void registerRefusalStays() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, new Intent().putExtra("age", 3));
        // The two passwords differ, 123456 and 654321; the refusal comes back as a message dialog
        // and the screen stays open.
        fillRegister(register, "tom", "123456", "654321");
        click(register, R.id.next);
        waitForMessage();
        assertEquals("两次输入的密码不一致", dialogText());
        click(ShadowDialog.getLatestDialog(), R.id.sure);
        assertNull(shadowOf(register).peekNextStartedActivity());
        assertFalse(register.isFinishing());
        assertNull(X.user().getUserInfo(UserInfo.class));
    }

    @Test
    public void forgetPasswordTextsNewOneAndCountsDown() throws Exception {
        register("lily");
        X.user().logOut();
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tv_forget);
        ForgetActivity forget = open(ForgetActivity.class, next(login));
        type(forget, R.id.ed_username, "lily");
        click(forget, R.id.get_password);
        waitForMessage();
        assertEquals("新密码已发送至手机13800000000", dialogText());
        click(ShadowDialog.getLatestDialog(), R.id.sure);
        // After the message is dismissed, 1.1 s of looper time lets the countdown's first tick
        // run; the code field then reads 60s and the button stays disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("60s", text(forget, R.id.code));
        assertFalse(forget.findViewById(R.id.get_password).isEnabled());
        // 62 more seconds run the countdown past zero, which enables the button again and relabels
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertTrue(forget.findViewById(R.id.get_password).isEnabled());
        assertEquals("重新获取", text(forget, R.id.get_password));

        // Posting the old password straight to the backend is refused, which shows the password
        // was really replaced.
        assertEquals("密码错误", post("yyapp/login.html", "username=lily&password=123456").getString("msg"));
        String password;
        synchronized (backend) {
            // The backend keeps the last text per phone number; removing its fixed prefix leaves
            // only the new password.
            password = backend.texts.get("13800000000").replace("您的新密码是", "");
        }
        // The login screen from before forget was opened is still alive and is reused with the new
        // password.
        type(login, R.id.ed_username, "lily");
        type(login, R.id.ed_password, password);
        click(login, R.id.tv_login);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("lily", X.user().getUserInfo(UserInfo.class).getNickname());
    }

    @Test
    public void forgetPasswordRefusesUnknownUser() throws Exception {
        ForgetActivity forget = open(ForgetActivity.class, new Intent());
        type(forget, R.id.ed_username, "nobody");
        click(forget, R.id.get_password);
        waitForMessage();
        assertEquals("用户不存在", dialogText());
        click(ShadowDialog.getLatestDialog(), R.id.sure);
        // Two seconds pass with no countdown started, so the button stays enabled and the code
        // field stays empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(forget.findViewById(R.id.get_password).isEnabled());
        assertEquals("", text(forget, R.id.code));
    }

    /**
     * Every registration uses 13800000000, the number whose texts the forgot-password test reads.
     */
    private static void fillRegister(Activity register, String name, String password, String again) {
        type(register, R.id.ed_username, name);
        type(register, R.id.ed_password, password);
        type(register, R.id.ed_surepassword, again);
        type(register, R.id.ed_mobile, "13800000000");
    }

    private static void touch(View view, int action, int y) {
        long now = SystemClock.uptimeMillis();
        // The event is at x = left + 10 and the given y, with equal down and event times;
        // recycling returns it to MotionEvent's pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getLeft() + 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    // ---- helpers shared by the login and settings job tests

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup drives the activity to resumed and visible, and the 100 ms idle then lets work
        // posted at start, such as dialogs shown on opening, run.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so each call returns the next
        // one, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        // performClick runs the listener at once; idle then runs what it posted, but not delayed
        // work or replies still on the HTTP executor.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the answer's message dialog (the loading dialog has no text view). */
    static void waitForMessage() throws InterruptedException {
        // The loading dialog has no R.id.text, so the wait ends only once the reply's message
        // dialog is the latest one and showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.text) != null);
    }
}
