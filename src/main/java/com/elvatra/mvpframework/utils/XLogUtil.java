/*
 * Logs error-level messages through android.util.Log under the single tag "XLog".
 */
package com.elvatra.mvpframework.utils;

import android.util.Log;

public class XLogUtil {
    private static final String TAG = "XLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
