/*
 * Full-screen player for one lesson video whose file path comes from the intent's "path" extra. A
 * tap on the root layout shows the close button plus pause or play, and the handler hides them
 * again after two seconds. Back and the close button both ask for confirmation before finishing.
 * When the video completes, the presenter uploads progress for the intent's "id" extra, and player
 * errors are logged for two codes and reported as handled. The paused state and the playback
 * position are kept in isLock and time and restored after recreation.
 */
package com.elvatra.oveneducation.ui.activity.tree.video;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.mvpview.base.PlayVideoView;
import com.elvatra.oveneducation.ui.presenter.base.PlayVideoPresenter;
import com.elvatra.oveneducation.ui.widget.VideoViewSurf;
import com.elvatra.oveneducation.utils.DialogUtils;
import com.umeng.analytics.MobclickAgent;

public class PlayVideoActivity extends BaseActivity<PlayVideoPresenter> implements PlayVideoView, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    protected VideoViewSurf videoView;
    protected ImageView imageClose;
    protected ImageView imagePlay;
    protected ImageView imagePause;
    protected RelativeLayout rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The restore block below needs videoView and the control images, which super.onCreate
        // must already have bound through initView.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            time = savedInstanceState.getInt("time");
            isLock = savedInstanceState.getBoolean("lock");
            // Only a locked screen is restored paused at the saved position, with close and pause
            // or play shown and an auto-hide queued for 2000 ms.
            if (isLock) {
                videoView.pause();
                videoView.seekTo(time);
                imageClose.setVisibility(View.VISIBLE);
                if (videoView.isPlaying()) {
                    imagePause.setVisibility(View.VISIBLE);
                } else {
                    imagePlay.setVisibility(View.VISIBLE);
                }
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
                // Other service names fall through to the wrapped base context.
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    /**
     * Built on the main thread, so its messages run on the main looper; the message with what 0
     * hides all three overlay controls.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    imageClose.setVisibility(View.GONE);
                    imagePlay.setVisibility(View.GONE);
                    imagePause.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected PlayVideoPresenter createPresenter() {
        return new PlayVideoPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void initView() {
        videoView = (VideoViewSurf) findViewById(R.id.video_view);
        imageClose = (ImageView) findViewById(R.id.image_close);
        imagePlay = (ImageView) findViewById(R.id.image_play);
        imagePause = (ImageView) findViewById(R.id.image_pause);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        imagePlay.setVisibility(View.GONE);
        imageClose.setVisibility(View.GONE);
        videoView.start();
    }

    @Override
    protected void initListener() {
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        imageClose.setOnClickListener(this);
        imagePlay.setOnClickListener(this);
        // Taps on the video view reach onClick as well, where only the ids listed in the switch
        // have a case.
        videoView.setOnClickListener(this);
        rootView.setOnClickListener(this);
        imagePause.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        MobclickAgent.onEvent(mContext, "video_play");
        videoView.setVideoPath(getIntent().getStringExtra("path"));
    }

    /**
     * True while playback is held paused, by the pause button or by onPause; saved and restored
     * with time.
     */
    boolean isLock = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_close:
                DialogUtils.getTwoButton(this, "确定离开吗?", "确定", "取消", new DialogUtils.OnDialogOperationListener() {
                    @Override
                    public void onDialogOperation(DialogUtils.Operation operation) {
                        if (operation == DialogUtils.Operation.SURE)
                            finish();
                    }
                }).show();
                break;
            case R.id.image_play:
                videoView.start();
                isLock = false;
                break;
            case R.id.image_pause:
                videoView.pause();
                isLock = true;
                time = videoView.getCurrentPosition();
                break;
            case R.id.root_view:
                // Hiding cancels the pending auto-hide, while showing picks pause if playing or
                // play if not and queues a new hide after 2000 ms.
                if (imageClose.getVisibility() == View.VISIBLE) {
                    imageClose.setVisibility(View.GONE);
                    imagePlay.setVisibility(View.GONE);
                    imagePause.setVisibility(View.GONE);
                    handler.removeMessages(0);
                } else {
                    imageClose.setVisibility(View.VISIBLE);
                    if (videoView.isPlaying()) {
                        imagePause.setVisibility(View.VISIBLE);
                    } else {
                        imagePlay.setVisibility(View.VISIBLE);
                    }
                    handler.sendEmptyMessageDelayed(0, 2000);
                }
                break;
        }
    }

    /**
     * Last recorded playback position in milliseconds, written by the pause button and onPause and
     * saved under "time".
     */
    int time;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("time", time);
        outState.putBoolean("lock", isLock);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isSucceed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never reaches super.onKeyDown, so the screen closes only when the confirm
            // dialog reports SURE.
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
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Only the server-died and unknown codes are logged, together with extra; other codes pass
        // without a log.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.v("dasdad", "Media Error,Server Died" + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v("dasdad", "Media Error,Error Unknown " + extra);
                break;
        }
        // Returning true for every error tells MediaPlayer the error is handled, so onCompletion
        // is not called and no progress is uploaded after a failure.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Uploads for id 0 when the intent carries no "id".
        mPresenter.uploadProgress(getIntent().getIntExtra("id", 0));
    }

    @Override
    protected void onPause() {
        // Leaving the screen clears the overlays and the pending hide, sets isLock and records the
        // position, so a recreated screen returns paused at this point.
        super.onPause();
        imagePause.setVisibility(View.GONE);
        imageClose.setVisibility(View.GONE);
        imagePlay.setVisibility(View.GONE);
        handler.removeMessages(0);
        isLock = true;
        time = videoView.getCurrentPosition();
    }
}
