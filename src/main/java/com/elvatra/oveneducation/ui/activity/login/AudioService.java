package com.elvatra.oveneducation.ui.activity.login;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.elvatra.oveneducation.R;

/**
 * 背景音乐服务: loops the background track from the first start until the service is stopped.
 */
public class AudioService extends Service {
    private MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // TreeActivity starts the service on every resume: the running player is kept.
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.bg_music);
            player.setLooping(true);
            player.start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
