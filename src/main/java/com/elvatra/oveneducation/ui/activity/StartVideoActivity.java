/*
 * Plays the bundled intro clip. When playback completes, it passes the age on to SeedingActivity
 * and finishes, so back does not return to the video. No presenter is attached.
 */
package com.elvatra.oveneducation.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.activity.login.SeedingActivity;

/**
 * 开场视频: plays the intro video; when it ends, the seeding scene opens with the same age.
 */
public class StartVideoActivity extends BaseActivity {
    private int age;
    protected VideoView video;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_start_video;
    }

    @Override
    protected void initView() {
        // Defaults to 3 when the extra is absent. For example, SplashActivity starts this screen
        // without an age, so the seeding scene receives 3.
        age = getIntent().getIntExtra("age", 3);
        video = (VideoView) findViewById(R.id.video);
    }

    @Override
    protected void initListener() {
        // BaseActivity runs initListener before initData, so this is registered before playback
        // starts.
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Intent intent = new Intent(StartVideoActivity.this, SeedingActivity.class);
                intent.putExtra("age", age);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Builds an android.resource URI from the package name and the raw resource id.
        video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro));
        video.start();
    }
}
