package com.elvatra.oveneducation;

import android.os.Environment;

import com.elvatra.oveneducation.utils.ComElement;

import java.io.File;

public class Constant {

    /**
     * True only for code 200; see ComElement.isValidCode, which also shows msg.
     */
    public static boolean analysisCode(int code, String msg) {
        return ComElement.getInstance().isValidCode(code, msg);
    }

    /**
     * The folder that downloaded videos and archives go to. It is created when missing.
     */
    public static String getDownloadPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "oveneducation");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Turns an image path relative to the server into its address.
     */
    public static String getImageUrl(String path) {
        return ConstHost.IMAGE + path;
    }
}
