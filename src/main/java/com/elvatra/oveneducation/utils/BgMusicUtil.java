/*
 * Starts and stops the background audio service through one shared instance: getInstance builds it
 * on the first call, and StartBgMusic and EndBgMusic pass the same Intent for AudioService to
 * startService and stopService.
 */
package com.elvatra.oveneducation.utils;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.SoundPool;

import com.elvatra.oveneducation.ui.activity.login.AudioService;

import java.util.HashMap;

/**
 * 背景音乐播放工具类
 */
public class BgMusicUtil {

    private Context context;
    private AudioService audioService;
    Intent intent;
    ServiceConnection conn;
    HashMap<Integer, Integer> spMap;
    private SoundPool sp;
    private SharedPreferences sharedPreferences;

    public BgMusicUtil(Context context) {
        this.context = context;
        intent = new Intent(context, AudioService.class);
    }
    private static BgMusicUtil bgMusicUtil;

    /**
     * Only the first call's context is kept; a context passed on any later call is ignored.
     */
    public static BgMusicUtil getInstance(Context context) {
        if (bgMusicUtil == null) {
            bgMusicUtil = new BgMusicUtil(context);
        }
        return bgMusicUtil;
    }

    /**
     * Leaves context and intent null, so StartBgMusic and EndBgMusic need the Context constructor.
     */
    public BgMusicUtil() {

    }
    public void StartBgMusic() {
        context.startService(intent);
    }

    public void EndBgMusic() {
        context.stopService(intent);
    }

}
