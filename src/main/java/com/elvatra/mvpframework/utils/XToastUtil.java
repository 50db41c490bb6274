/*
 * Shows short toasts, either from a message string or from a string resource.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.elvatra.mvpframework.X;

/**
 * Short toasts; the String form uses the application context.
 */
public class XToastUtil {

    public static void showToast(String msg) {
        // X.app() is set only by X.init, so this form works only after init has run.
        Toast.makeText(X.app(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, @StringRes int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
