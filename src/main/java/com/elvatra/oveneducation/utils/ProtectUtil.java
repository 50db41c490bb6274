/*
 * Starts and stops the lock service through one shared instance, passing a minute count as the
 * "min" extra on a single reused Intent.
 */
package com.elvatra.oveneducation.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elvatra.oveneducation.ui.activity.login.LockService;

/**
 * 防护栏工具类
 */
public class ProtectUtil {

    private Context context;
    Intent intent;
    private SharedPreferences sharedPreferences;

    public ProtectUtil(Context context) {
        this.context = context;
        intent = new Intent(context, LockService.class);
    }

    private static ProtectUtil protectUtil;

    /**
     * Only the first call's context is kept; a context passed on any later call is ignored.
     */
    public static ProtectUtil getInstance(Context context) {
        if (protectUtil == null) {
            protectUtil = new ProtectUtil(context);
        }
        return protectUtil;
    }

    public ProtectUtil() {

    }

    /**
     * 开始屏保
     *
     * @param num 分钟数
     */
    public void StartProtect(int num) {
        // Stopping first makes the following start begin from a stopped service, rather than only
        // sending a new command to a running one. The shared Intent's "min" is overwritten on each
        // call, so StartProtect(5) followed by StartProtect(10) leaves 10.
        context.stopService(intent);
        intent.putExtra("min", num);
        context.startService(intent);
    }

    /**
     * 停止屏保
     */
    public void EndProtect() {
        context.stopService(intent);
    }

}
