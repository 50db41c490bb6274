package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;

public class XResUtil {

    /**
     * The colour a theme attribute (e.g. colorAccent) points to in the context's theme.
     */
    public static int getAttrColor(Context context, @AttrRes int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }
}
