/*
 * Drives PlayVideoActivity, PlayActionVideoActivity and ReportActivity under Robolectric against
 * the BackendServer held in the inherited backend field, then checks both what the screens show or
 * start and what the server recorded per user. Every screen is built through open, which keeps its
 * controller in opened so that reset can pause, stop and destroy it after each test. reset also
 * clears the static SpeechEvaluator and Platform fields that the tests set or read. Server answers
 * are awaited with the inherited waitUntil and answerAfter, and the main looper is advanced by
 * hand to run posted and delayed UI work. The server runs each endpoint call inside a block
 * synchronized on itself, so a test that holds the backend's monitor keeps requests unanswered and
 * can place clicks before an answer.
 */
package com.elvatra.oveneducation.ui.activity.tree.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.oveneducation.BackendTestCase;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.medal.MedalActivity;
import com.elvatra.oveneducation.ui.activity.tree.video.entity.ActionVideoInfo;
import com.elvatra.oveneducation.utils.Utils;
import com.iflytek.cloud.SpeechEvaluator;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Playing a downloaded plain video, playing an action video with its tap, drag and speech parts,
 * and the report with its sharing, against the backend stand-in.
 */
public class VideoJobsTest extends BackendTestCase {
    /**
     * Controllers of every screen built through open, in build order; a test that destroys one
     * itself must also remove it here, or reset would destroy it a second time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void reset() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // These fields are static, so without this reset a score or a share from one test would
        // still be there in the next.
        SpeechEvaluator.score = 0;
        Platform.lastPlatform = null;
        Platform.lastShare = null;
    }

    @Test
    public void plainVideoPausesResumesAndRecordsItsFinish() throws Exception {
        register("viewer");
        // The video id 7 passed below is the id whose finish the server must record at the end of
        // the test.
        String file = Constant.getDownloadPath() + File.separator + "7video";
        Files.copy(Paths.get("stubs/backend/files/clip.mp4"), Paths.get(file));
        PlayVideoActivity play = open(PlayVideoActivity.class, new Intent().putExtra("path", file).putExtra("id", 7));
        VideoView video = play.findViewById(R.id.video_view);
        assertEquals(file, shadowOf(video).getVideoPath());
        // a tap on the picture shows the controls; they hide after 2 s
        tapPicture(play);
        assertEquals(View.VISIBLE, play.findViewById(R.id.image_close).getVisibility());
        play.findViewById(R.id.image_pause).performClick();
        assertFalse(video.isPlaying());
        // Two seconds of looper time run the delayed hiding of the controls that the pause left
        // showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, play.findViewById(R.id.image_close).getVisibility());
        tapPicture(play);
        assertEquals(View.VISIBLE, play.findViewById(R.id.image_close).getVisibility());
        play.findViewById(R.id.image_play).performClick();
        assertTrue(video.isPlaying());
        // The completion listener is fired by hand because the shadow VideoView never reaches the
        // end of the clip by itself.
        shadowOf((VideoView) play.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        waitUntil(play::isFinishing);
        // The server changes user state on its own threads while holding its monitor, so the test
        // reads finished under the same lock.
        synchronized (backend) {
            assertTrue(backend.user("viewer").finished.contains(7));
        }
    }

    @Test
    public void actionVideoTapDragSpeechThenReport() throws Exception {
        register("actor");
        // act1(0) keeps every part, so the lesson starts with the tap part.
        PlayActionVideoActivity play = open(PlayActionVideoActivity.class, act1(0));
        VideoView video = play.findViewById(R.id.video_view);
        ViewGroup blocks = play.findViewById(R.id.view_action);
        // tap part: the clip ends, then the right block ("yes") goes on
        assertEquals(2, blocks.getChildCount());
        finishClip(video);
        blocks.getChildAt(0).performClick();
        // drag part: the target, then the star, which is dropped on the target
        assertTrue(shadowOf(video).getVideoPath().endsWith("a2.mp4"));
        assertEquals(2, blocks.getChildCount());
        finishClip(video);
        // Both blocks are children of the same view_action group, so the difference of their left
        // and top edges is the distance the star must move; a star at left 300 with the target at
        // left 100 is dragged by dx = -200.
        View star = blocks.getChildAt(1);
        View target = blocks.getChildAt(0);
        drag(star, target.getLeft() - star.getLeft(), target.getTop() - star.getTop());
        assertTrue(shadowOf(video).getVideoPath().endsWith("a3.mp4"));
        // speech part: the clip ends and the panel asks to read the word
        finishClip(video);
        TextView state = play.findViewById(R.id.text_statue);
        View speech = play.findViewById(R.id.view_speech);
        assertEquals("点击阅读单词", state.getText().toString());
        speech.performClick();
        assertEquals("点击结束测评", state.getText().toString());
        speech.performClick();
        // Idling the looper runs the evaluation result that was posted after the second click,
        // which ends the reading.
        shadowOf(Looper.getMainLooper()).idle();
        // nothing heard: asked again
        assertEquals(View.VISIBLE, speech.getVisibility());
        assertEquals("点击阅读单词", state.getText().toString());
        // SpeechEvaluator.score is a static that the tests set; with 4 the screen is expected to
        // show 80.0 and later to send a score of 80 and a rate of 0.8.
        SpeechEvaluator.score = 4;
        speech.performClick();
        speech.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("点击继续", state.getText().toString());
        assertEquals("80.0", ((TextView) play.findViewById(R.id.text_acore)).getText().toString());
        speech.performClick();
        // The report screen is started only after the server has answered, so the test polls
        // instead of checking at once.
        waitUntil(() -> shadowOf(play).peekNextStartedActivity() != null);
        Intent report = shadowOf(play).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(80f, report.getFloatExtra("score", 0), 0);
        assertEquals(0.8f, report.getFloatExtra("rate", 0), 0);
        // img is the medal image that the server's finish reply carried, and it is passed on to
        // the report screen.
        assertEquals("files/medal1.png", report.getStringExtra("img"));
        assertTrue(play.isFinishing());
        synchronized (backend) {
            // The server keeps the score and the rate as the strings that were sent, keyed by
            // video 8.
            assertEquals("80.0", backend.user("actor").reports.get(8)[0]);
            assertEquals("0.8", backend.user("actor").reports.get(8)[1]);
        }
    }

    @Test
    public void reportShowsScoresMedalAndShares() throws Exception {
        register("sharer");
        ReportActivity report = open(ReportActivity.class, new Intent().putExtra("score", 80f).putExtra("rate", 0.8f)
                .putExtra("img", "files/medal1.png"));
        assertEquals("正确率   80.0%", ((TextView) report.findViewById(R.id.zql)).getText().toString());
        assertEquals("语音测评 80.0", ((TextView) report.findViewById(R.id.yycp)).getText().toString());
        // With an img extra present, the report starts MedalActivity as soon as it opens, before
        // any server answer.
        Intent medal = shadowOf(report).getNextStartedActivity();
        assertEquals(MedalActivity.class.getName(), medal.getComponent().getClassName());
        assertEquals("files/medal1.png", medal.getStringExtra("img"));
        // shareEntity is filled from the server's share reply; until then the share buttons do
        // nothing, as the next test shows.
        waitUntil(() -> report.shareEntity != null);
        report.findViewById(R.id.share).performClick();
        // Each row pairs a button id in the share dialog with the platform name that clicking it
        // must pass to Platform; every click goes to the latest dialog, the one opened by the
        // share button.
        Object[][] platforms = {{R.id.qqkj, QZone.NAME}, {R.id.wxhy, Wechat.NAME}, {R.id.pyq, WechatMoments.NAME}, {R.id.qqhy, QQ.NAME}};
        for (Object[] platform : platforms) {
            ShadowDialog.getLatestDialog().findViewById((int) platform[0]).performClick();
            assertEquals(platform[1], Platform.lastPlatform);
            assertEquals("我在欧文教育完成了学习", Platform.lastShare.title);
            assertEquals("http://share.example:8085/share/report.html", Platform.lastShare.titleUrl);
            assertEquals(XHostUrl.getHostUrl() + "files/logo.png", Platform.lastShare.imageUrl);
            assertEquals("快来和我一起学英语吧！", Platform.lastShare.text);
        }
    }

    /** Sharing picked before the share content arrives does nothing; a report or a lesson left before its answer stays closed. */
    @Test
    public void shareBeforeItsContentAndScreensLeftBeforeTheirAnswers() throws Exception {
        register("early");
        // The intent has no img extra, so neither report opens MedalActivity.
        Intent scores = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("score", 80f).putExtra("rate", 0.8f);
        // A second report is built and destroyed inside answerAfter, so the answer to its request
        // arrives after the screen is gone; the test then carries on normally only if that late
        // answer does no harm.
        answerAfter(() -> Robolectric.buildActivity(ReportActivity.class, scores).setup().pause().stop().destroy());
        ReportActivity report;
        // While the test holds the server's monitor, the share request cannot be answered, so both
        // clicks land before shareEntity is set.
        synchronized (backend) {
            report = open(ReportActivity.class, scores);
            report.findViewById(R.id.share).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.wxhy).performClick();
        }
        // The WeChat click before the content arrived shared nothing.
        assertNull(Platform.lastPlatform);
        waitUntil(() -> report.shareEntity != null);
        // The same dialog stays open, and once the content is there, the same button shares.
        ShadowDialog.getLatestDialog().findViewById(R.id.wxhy).performClick();
        assertEquals(Wechat.NAME, Platform.lastPlatform);

        PlayActionVideoActivity play = speechLesson();
        // The continue click sends the lesson's finish, and the lesson is destroyed before that
        // request is answered; the controller is removed from opened because speechLesson's open
        // added it last.
        answerAfter(() -> {
            play.findViewById(R.id.view_speech).performClick();
            opened.remove(opened.size() - 1).pause().stop().destroy();
        });
        // A lesson destroyed before its answer never starts the report.
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    /** A lesson whose files and data are gone closes at once. */
    @Test
    public void lessonWithoutItsFilesCloses() {
        // No user is registered, and the path names a folder that was never unpacked, with no data
        // extra.
        PlayActionVideoActivity play = open(PlayActionVideoActivity.class, new Intent().putExtra("id", 8)
                .putExtra("path", Constant.getDownloadPath() + File.separator + "gone"));
        assertTrue(play.isFinishing());
    }

    /** The server is down when the lesson ends: its finish is sent again 3 s later, not at once, and goes through once the server is back. */
    @Test
    public void lessonFinishIsSentAgainLaterWhileTheServerIsDown() throws Exception {
        register("offline");
        PlayActionVideoActivity play = speechLesson();
        // Stopping the server makes the finish request sent by the next click fail.
        backend.stop();
        play.findViewById(R.id.view_speech).performClick();
        // the failure comes back and is handled; nothing is sent again within the next 300 ms
        for (int i = 0; i < 2; i++) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After another 300 ms the looper must still have nothing due; a resend posted with its 3
        // s delay is not due yet and does not count.
        Thread.sleep(300);
        assertTrue("sent again at once", shadowOf(Looper.getMainLooper()).isIdle());
        // The new server listens on the port from the host URL, so the app reaches it again; it
        // starts from the data file with no users, so the user is registered again.
        backend = BackendServer.start(URI.create(XHostUrl.getHostUrl()).getPort());
        register("offline");
        // Three seconds of looper time bring the delayed resend due, and this time it reaches the
        // running server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> shadowOf(play).peekNextStartedActivity() != null);
        assertEquals(ReportActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        synchronized (backend) {
            assertTrue(backend.user("offline").finished.contains(8));
        }
    }

    /** The finish is recorded, then the server goes away before the score: the lesson closes without a report. */
    @Test
    public void unsentScoreClosesTheLesson() throws Exception {
        register("unsent");
        PlayActionVideoActivity play = speechLesson();
        // Under the server's monitor the finish request waits, so the click and the idle run
        // before any answer.
        synchronized (backend) {
            play.findViewById(R.id.view_speech).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // once the finish's answer is queued, the server goes away
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // The server is stopped after the finish is answered but before the score request that
        // follows it is sent.
        backend.stop();
        waitUntil(play::isFinishing);
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    /** act1's speech part as a lesson of its own, opened once its start is recorded, and scored: it waits for "continue". */
    private PlayActionVideoActivity speechLesson() throws Exception {
        // Leaving out the first two parts, tap and drag, makes the speech part the first and only
        // part.
        Intent intent = act1(2);
        List<PlayActionVideoActivity> play = new ArrayList<>();
        // Opening records the lesson's start on the server, so open runs inside answerAfter; the
        // list is needed because a lambda cannot assign a local variable.
        answerAfter(() -> play.add(open(PlayActionVideoActivity.class, intent)));
        finishClip(play.get(0).findViewById(R.id.video_view));
        View speech = play.get(0).findViewById(R.id.view_speech);
        SpeechEvaluator.score = 4;
        speech.performClick();
        speech.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After two clicks with score 4 and an idle, the panel must be waiting for the continue
        // click, which each caller then makes.
        assertEquals("点击继续", ((TextView) play.get(0).findViewById(R.id.text_statue)).getText().toString());
        return play.get(0);
    }

    /** The player's intent for act1 as video 8, unpacked where the player looks, less its first parts; recording allowed. */
    private Intent act1(int partsLeftOut) throws Exception {
        // Recording is granted here, so each lesson built from this intent can start the speech
        // evaluation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String dir = Constant.getDownloadPath() + File.separator + "8actionvideore/act1";
        Utils.unZip(new File("stubs/backend/files/act1.zip"), dir);
        ActionVideoInfo info;
        synchronized (backend) {
            // The server's action JSON holds a {host} placeholder, replaced the same way the
            // server's detail reply replaces it; the map is read under the server's monitor like
            // all other server state.
            info = X.json().getObject(ActionVideoInfo.class, backend.actions.get("act1").replace("{host}", XHostUrl.getHostUrl()));
        }
        info.setId("8");
        // Clearing the sublist removes the first partsLeftOut parts in place; a count larger than
        // the number of parts throws IndexOutOfBoundsException.
        info.getParts().subList(0, partsLeftOut).clear();
        return new Intent().putExtra("id", 8).putExtra("path", dir).putExtra("data", X.json().getJSONString(info));
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        // The controller is added before setup, so it stays tracked for reset even if setup
        // throws.
        opened.add(controller);
        return controller.setup().get();
    }

    private static void finishClip(VideoView video) {
        // The player argument is null, and the 100 ms of looper time run the short delayed steps
        // that follow the end of a clip.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void tapPicture(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // The down and the up share one position and one time, with no move in between, so the
        // decor view gets a plain tap.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screen.getWidth() / 4f, screen.getHeight() * 3 / 4f, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, screen.getWidth() / 4f, screen.getHeight() * 3 / 4f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(View view, int dx, int dy) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the view's own frame: the drag starts at (10, 10) and ends, after a
        // single move, at (10 + dx, 10 + dy).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
