package com.elvatra.oveneducation;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.utils.http.XHttp;
import com.elvatra.oveneducation.ui.entity.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in on the app's host for each test, and helps tests wait for the
 * requests, whose answers come back through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        TestKeyStore.install();
        backend = BackendServer.start(URI.create(XHostUrl.getHostUrl()).getPort());
    }

    @After
    public void stopBackend() {
        backend.stop();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Holds the backend's answers while leave runs (a screen sends its requests and is left), then
     * lets the answers come back through the main looper.
     */
    protected void answerAfter(Runnable leave) throws Exception {
        synchronized (backend) {
            leave.run();
        }
        answered();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, without running the main looper, until the app's requests are answered; their answers then wait in the looper. */
    protected static void answered() throws Exception {
        Field executor = XHttp.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(X.http());
        while (requests.getActiveCount() > 0) {
            Thread.sleep(10);
        }
    }

    /**
     * Registers a user on the backend through the app's cookie store (password "123456") and keeps
     * it as the app's user, as logging in does.
     */
    protected UserInfo register(String username) throws Exception {
        UserInfo user = post("yyapp/register.html", "username=" + URLEncoder.encode(username, "UTF-8")
                + "&pass1=123456&pass2=123456&tel=13800000000").getObject("data", UserInfo.class);
        X.user().setUserInfo(user);
        return user;
    }

    /** A request of the user's own to index.php/app/path, through the app's cookie store; its envelope. */
    protected static JSONObject post(String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(XHostUrl.getHostUrl() + "index.php/app/" + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The message of the showing dialog (DialogUtils' dialogs show it in R.id.text), or "" (also for the loading dialog). */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.text) == null ? ""
                : ((TextView) dialog.findViewById(R.id.text)).getText().toString();
    }
}
