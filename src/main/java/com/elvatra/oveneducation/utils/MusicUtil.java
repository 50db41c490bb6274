/*
 * Plays short sound effects through one SoundPool per instance, gated by the stored "music"
 * setting. Each effect method reads the setting, loads its raw resource into the pool and stores
 * the returned sample id in spMap under a fixed key: 1 for R.raw.swich, 2 for water, 3 for
 * congratulation and 4 for touch. It then installs a load listener that calls playSound with that
 * key. playSound scales the volume by the current system stream level and plays the sample once.
 */
package com.elvatra.oveneducation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.login.AudioService;

import java.util.HashMap;

/**
 * 音效播放工具类
 */
public class MusicUtil {

    private Activity activity;
    private AudioService audioService;
     ServiceConnection conn;
     /**
      * Maps each effect key to the sample id returned by sp.load. Every effect call loads the
      * resource again and overwrites its key with the new id.
      */
     HashMap<Integer, Integer> spMap;
    private SoundPool sp;
    private SharedPreferences sharedPreferences;

    /**
     * The pool allows up to 5 simultaneous streams on STREAM_SYSTEM, the same stream whose volume
     * playSound reads.
     */
    public MusicUtil(Activity activity) {
        this.activity = activity;
        sp = new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);
        spMap = new HashMap<>();
    }
    /**
     * Leaves activity, sp and spMap null, so every sound method needs the Activity constructor.
     */
    public MusicUtil() {

    }

    /**
     * 水声音乐
     */
    public void WaterMusic() {
        // A setting of "1" plays, "2" skips, and any other value also plays. Both playing branches
        // do the same load and play.
        if (Utils.get(activity, "music").equals("1")) {
            spMap.put(2, sp.load(activity, R.raw.water, 1));
            // The pool keeps only one load listener, so this replaces any earlier one. It plays
            // key 2 on every completion, without checking sampleId or status.
            sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    playSound(2, 0);
                }
            });
        } else if(!Utils.get(activity, "music").equals("2")){
            spMap.put(2, sp.load(activity, R.raw.water, 1));
            sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    playSound(2, 0);
                }
            });
        }
    }

    /**
     * 庆祝音乐
     */
    public void CongratulationMusic() {
        // Same pattern as WaterMusic, using key 3 and R.raw.congratulation.
        if (Utils.get(activity, "music").equals("1")) {
            spMap.put(3, sp.load(activity, R.raw.congratulation, 1));
            sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    playSound(3, 0);
                }
            });
        } else if(!Utils.get(activity, "music").equals("2")){
            spMap.put(3, sp.load(activity, R.raw.congratulation, 1));
            sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    playSound(3, 0);
                }
            });
        }
    }

    /**
     * 碰触音乐
     */
    public void TouchMusic() {
        // Same pattern as WaterMusic, using key 4 and R.raw.touch.
        if (Utils.get(activity, "music").equals("1")) {
            spMap.put(4, sp.load(activity, R.raw.touch, 1));
            sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    playSound(4, 0);
                }
            });
        } else if(!Utils.get(activity, "music").equals("2")){
            spMap.put(4, sp.load(activity, R.raw.touch, 1));
            sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    playSound(4, 0);
                }
            });
        }
    }

    /**
     * 切换音乐
     */
    public void SwitchMusic() {
        // Same pattern as WaterMusic, using key 1 and R.raw.swich.
        if (Utils.get(activity, "music").equals("1")) {
            spMap.put(1, sp.load(activity, R.raw.swich, 1));
            sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    playSound(1, 0);
                }
            });
        } else if(!Utils.get(activity, "music").equals("2")){
            spMap.put(1, sp.load(activity, R.raw.swich, 1));
            sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    playSound(1, 0);
                }
            });
        }
    }

    /**
     * 播放
     * @param sound  音效编号
     * @param number 循环播放次数
     */
    private void playSound(int sound, int number) {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // 返回当前AudioManager对象的最大音量值
        float audioMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        // 返回当前AudioManager对象的音量值
        float volumeCurrent = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
        // Scales playback to the device's system volume. For example, level 5 of a maximum of 15
        // gives about 0.33 on both channels, and level 0 gives silence.
        float volumeRatio = volumeCurrent / audioMaxVolume;
        // A loop count of 0 plays the sound once. The rate of 1 is normal speed.
        sp.play(
                spMap.get(sound),    //播放的音乐Id
                volumeRatio,            //左声道音量
                volumeRatio,            //右声道音量
                1,            //优先级
                number,            //循环播放次数
                1);        //播放速度


    }


}
