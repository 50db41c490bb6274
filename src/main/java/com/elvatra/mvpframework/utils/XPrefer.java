/*
 * Reads and writes single keys in the private preferences file "x_prefer". Writes use apply, so
 * reads see a new value at once while it is saved to disk in the background.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings kept in SharedPreferences. Unset keys read as "" or 0.
 */
public class XPrefer {
    private final SharedPreferences sp;

    public XPrefer(Context context) {
        // UserController keeps the logged-in user here under the key "user_info".
        sp = context.getSharedPreferences("x_prefer", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * Removes this one key.
     */
    public void clear(String key) {
        sp.edit().remove(key).apply();
    }
}
