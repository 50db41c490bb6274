/*
 * Full-screen player for an action-video lesson that alternates clip playback with spoken-word
 * scoring. initData reads the lesson info and folder path from the launching intent, checks them,
 * and hands them to the presenter. The view methods play a clip, place or clear overlay images,
 * show the speech prompt or the score, and close the screen. When a clip completes, playFinish
 * decides whether playNext runs, and the speech panel's tap handler steps through read, stop and
 * continue stages keyed on the status text. A tap on the root shows close and play or stop
 * controls that hide themselves after two seconds, and the paused state and position survive
 * recreation through isLock and time.
 */
package com.elvatra.oveneducation.ui.activity.tree.video;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.PermissionUtil;
import com.elvatra.mvpframework.utils.XJsonUtil;
import com.elvatra.mvpframework.utils.XResUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.activity.tree.video.entity.ActionVideoInfo;
import com.elvatra.oveneducation.ui.mvpview.base.PlayActionVideoView;
import com.elvatra.oveneducation.ui.presenter.base.PlayActionVideoPresenter;
import com.elvatra.oveneducation.ui.widget.VideoViewSurf;
import com.elvatra.oveneducation.utils.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * The activity is its own click, completion and error listener, so every control tap lands in
 * onClick and every player event in onCompletion or onError.
 */
public class PlayActionVideoActivity extends BaseActivity<PlayActionVideoPresenter> implements PlayActionVideoView, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    protected VideoViewSurf videoView;
    protected RelativeLayout viewAction;
    protected TextView textStatus;
    protected TextView textScore;
    protected ImageView imageStatus;
    protected ImageView img;
    protected LinearLayout viewSpeech;
    protected ImageView imageClose;
    protected ImageView imagePlay;
    protected ImageView imageStop;
    protected FrameLayout rootView;
    protected TextView textSc;
    /**
     * Lesson data parsed from the intent's "data" JSON; initData closes the screen when it is
     * null.
     */
    private ActionVideoInfo info;
    /**
     * Video folder from the "path" extra, kept with a trailing separator so the presenter receives
     * a directory prefix.
     */
    private String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MobclickAgent.onEvent(mContext, "action_video_play");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The restore block below dereferences videoView and the control images, so super.onCreate
        // must already have bound them through initView.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            time = savedInstanceState.getInt("time");
            isLock = savedInstanceState.getBoolean("lock");
            // Only a screen held paused, by the stop button or by onPause, is restored paused and
            // sought back to the saved millisecond position; otherwise nothing is restored.
            if (isLock) {
                videoView.pause();
                videoView.seekTo(time);
                imageClose.setVisibility(View.VISIBLE);
                // Shows stop while playing and play otherwise, the same rule the root-view tap
                // uses.
                if (videoView.isPlaying()) {
                    imageStop.setVisibility(View.VISIBLE);
                }else {
                    imagePlay.setVisibility(View.VISIBLE);
                }
                // Queues the auto-hide message so the restored controls disappear after 2000 ms
                // unless the root is tapped first.
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Serve the audio service from the application context
        super.attachBaseContext(new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                // Any other service name falls through to the wrapped base context unchanged.
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    /**
     * Created during construction on the main thread, so the default constructor binds it to the
     * main looper and handleMessage may touch views; the only message used, what 0, hides the
     * three overlay controls.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    imageClose.setVisibility(View.GONE);
                    imagePlay.setVisibility(View.GONE);
                    imageStop.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isSucceed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never reaches super.onKeyDown, so the screen closes only when the confirm
            // dialog reports SURE; every other key keeps the default handling.
            isSucceed = false;
            DialogUtils.getTwoButton(this, "确定离开吗?", "确定", "取消", new DialogUtils.OnDialogOperationListener() {
                @Override
                public void onDialogOperation(DialogUtils.Operation operation) {
                    if (operation == DialogUtils.Operation.SURE)
                        finish();
                }
            }).show();
        } else {
            isSucceed = super.onKeyDown(keyCode, event);
        }
        return isSucceed;
    }

    @Override
    protected PlayActionVideoPresenter createPresenter() {
        return new PlayActionVideoPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_play_action_video;
    }

    @Override
    protected void initView() {
        videoView = (VideoViewSurf) findViewById(R.id.video_view);
        viewAction = (RelativeLayout) findViewById(R.id.view_action);
        textStatus = (TextView) findViewById(R.id.text_statue);
        textScore = (TextView) findViewById(R.id.text_acore);
        imageStatus = (ImageView) findViewById(R.id.image_statue);
        img = (ImageView) findViewById(R.id.img);
        viewSpeech = (LinearLayout) findViewById(R.id.view_speech);
        imageClose = (ImageView) findViewById(R.id.image_close);
        imagePlay = (ImageView) findViewById(R.id.image_play);
        imageStop = (ImageView) findViewById(R.id.image_stop);
        rootView = (FrameLayout) findViewById(R.id.root_view);
        textSc = (TextView) findViewById(R.id.text_sc);
        imagePlay.setVisibility(View.GONE);
        videoView.start();
    }

    @Override
    protected void initListener() {
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        // The activity listens for taps on all five views, and onClick dispatches on the view id.
        viewSpeech.setOnClickListener(this);
        rootView.setOnClickListener(this);
        imageClose.setOnClickListener(this);
        imagePlay.setOnClickListener(this);
        imageStop.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        X.json();
        info = XJsonUtil.getObject(ActionVideoInfo.class, getIntent().getStringExtra("data"));
        filePath = getIntent().getStringExtra("path");
        // An empty path, unparsed info or a missing folder each toast and finish; the early return
        // keeps the presenter from being initialized at all.
        if (TextUtils.isEmpty(filePath) || info == null || !new File(filePath).exists()) {
            XToastUtil.showToast("视频文件受损，请重新下载");
            finish();
            return;
        }
        // Example: a path of "lesson1" becomes "lesson1/" followed by the platform separator
        // before the presenter sees it.
        filePath += File.separator;
        mPresenter.init(filePath, info);
        // When PermissionUtil.initPermission returns true, init is called a second time with the
        // same arguments; the request-code 60 branch of onRequestPermissionsResult is the other
        // place init runs.
        if (PermissionUtil.initPermission(mContext, new String[]{Manifest.permission.RECORD_AUDIO})) {
            mPresenter.init(filePath, info);
        }
    }

    @Override
    public void play(String videoUrl) {
        // Each clip is checked on disk before playing, and a missing file ends the whole screen
        // rather than skipping the clip; the speech panel is hidden so it does not cover the
        // running clip.
        if (new File(videoUrl).exists()) {
            viewSpeech.setVisibility(View.GONE);
            videoView.setVideoPath(videoUrl);
            videoView.start();
        } else {
            XToastUtil.showToast("视频文件受损，请重新下载");
            finish();
        }
    }

    @Override
    public void addBlock(ImageView imageView) {
        // Overlay images stack up in viewAction until clearBlock removes them all; invalidate asks
        // for a redraw with the new child.
        viewAction.addView(imageView);
        viewAction.invalidate();
    }

    @Override
    public void clearBlock() {
        viewAction.removeAllViews();
    }

    @Override
    public void initPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("缺少录音权限");
        builder.setMessage("是否去授予录音权限");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // A package URI naming this app makes the settings screen open this app's details
                // page.
                intent.setData(Uri.fromParts("package", PlayActionVideoActivity.this.mContext.getPackageName(), null));
                PlayActionVideoActivity.this.mContext.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Button colours are set only after show(), because AlertDialog.getButton returns null
        // until the dialog has been created.
        AlertDialog alertDialog = builder.show();
        Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNegative.setTextColor(XResUtil.getAttrColor(mContext, R.attr.colorAccent));
        btnPositive.setTextColor(XResUtil.getAttrColor(mContext, R.attr.colorAccent));
    }

    @Override
    public void showSpeech() {
        viewSpeech.setVisibility(View.VISIBLE);
        imageStatus.setVisibility(View.VISIBLE);
        // This prompt text is also the state key that onClick compares literally, so the two
        // strings must stay identical.
        textStatus.setText("点击阅读单词");
        imageStatus.setImageResource(R.mipmap.ic_voice1);
    }

    @Override
    public void success() {
        finish();
    }

    @Override
    public void showScore(float score) {
        viewSpeech.setVisibility(View.VISIBLE);
        textSc.setVisibility(View.VISIBLE);
        imageStatus.setVisibility(View.VISIBLE);
        img.setVisibility(View.VISIBLE);
        textScore.setVisibility(View.VISIBLE);
        textStatus.setText("点击继续");
        imageStatus.setImageResource(R.mipmap.ic_voice3);
        // Scales the score by 20 and keeps at most four characters: 3.5 gives "70.0", 5.0 gives
        // "100.0" cut to "100.", and 0 gives "0.0", where Math.min stops substring from running
        // past a short string.
        String totalScore = score * 20 + "";
        int scoreLength = Math.min(4, totalScore.length());
        textScore.setText(totalScore.substring(0, scoreLength));
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        // The bar height is the score times 40 pixels, truncated by the int cast, so 3.5 gives
        // 140.
        layoutParams.height = (int) (score * 40);
        textSc.setText(totalScore.substring(0, scoreLength));
        img.setLayoutParams(layoutParams);
        img.invalidate();
    }

    @Override
    public int id() {
        // Returns 0 when the launching intent carries no "id".
        return getIntent().getIntExtra("id", 0);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and no next clip starts on the closing screen.
        XToastUtil.showToast("视频文件受损，请重新下载");
        finish();
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // playNext runs only when playFinish reports true, and any exception it throws is printed
        // instead of escaping the player's completion callback.
        if (mPresenter.playFinish()) {
            try {
                mPresenter.playNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 60) {
            // An empty grantResults array, as for a cancelled request, fails the length check, so
            // init does not run.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter.init(filePath, info);
            }
        }
    }

    /**
     * True while playback is held paused by the stop button or by onPause; saved and restored
     * together with time.
     */
    boolean isLock = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_close:
                // Same confirm dialog as the back key; only SURE finishes the screen.
                DialogUtils.getTwoButton(this, "确定离开吗?", "确定", "取消", new DialogUtils.OnDialogOperationListener() {
                    @Override
                    public void onDialogOperation(DialogUtils.Operation operation) {
                        if (operation == DialogUtils.Operation.SURE)
                            finish();
                    }
                }).show();
                break;
            case R.id.view_speech:
                // The status text doubles as the panel state: the read prompt starts recording,
                // the continue prompt hides the score widgets and resumes through goonplay, and
                // the only other text set in this class, the end-evaluation prompt, stops
                // recording and hides the panel.
                if (TextUtils.equals("点击阅读单词", textStatus.getText().toString())) {
                    textStatus.setText("点击结束测评");
                    imageStatus.setImageResource(R.mipmap.ic_voice2);
                    mPresenter.startSpeech();
                } else if (TextUtils.equals("点击继续", textStatus.getText().toString())) {
                    imageStatus.setVisibility(View.GONE);
                    textStatus.setVisibility(View.GONE);
                    textSc.setVisibility(View.GONE);
                    img.setVisibility(View.GONE);
                    textScore.setVisibility(View.GONE);
                    mPresenter.goonplay();
                } else {
                    viewSpeech.setVisibility(View.GONE);
                    mPresenter.stopSpeech();
                }
                break;
            case R.id.root_view:
                // Hiding also cancels the pending auto-hide, while showing queues a fresh one for
                // 2000 ms, so the controls fade unless tapped again.
                if (imageClose.getVisibility() == View.VISIBLE) {
                    imageClose.setVisibility(View.GONE);
                    imagePlay.setVisibility(View.GONE);
                    imageStop.setVisibility(View.GONE);
                    handler.removeMessages(0);
                } else {
                    imageClose.setVisibility(View.VISIBLE);
                    if (videoView.isPlaying()) {
                        imageStop.setVisibility(View.VISIBLE);
                    }else {
                        imagePlay.setVisibility(View.VISIBLE);
                    }
                    handler.sendEmptyMessageDelayed(0, 2000);
                }
                break;
            case R.id.image_play:
                videoView.start();
                isLock = false;
                break;
            case R.id.image_stop:
                videoView.pause();
                isLock = true;
                time = videoView.getCurrentPosition();
                break;
        }
    }

    /**
     * Last recorded playback position in milliseconds, as returned by getCurrentPosition, written
     * by the stop button and onPause and saved under "time".
     */
    int time;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values feed the restore branch in onCreate.
        outState.putInt("time", time);
        outState.putBoolean("lock", isLock);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen counts as a pause: overlays and the pending hide are cleared, isLock
        // is set and the position is recorded, so a recreated screen comes back paused at this
        // point.
        imageStop.setVisibility(View.GONE);
        imageClose.setVisibility(View.GONE);
        imagePlay.setVisibility(View.GONE);
        handler.removeMessages(0);
        isLock = true;
        time = videoView.getCurrentPosition();
    }
}
