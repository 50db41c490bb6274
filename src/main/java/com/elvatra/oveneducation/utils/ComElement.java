/*
 * Validates a server response code and message through one eagerly built singleton.
 */
package com.elvatra.oveneducation.utils;

import android.text.TextUtils;

import com.elvatra.mvpframework.utils.XToastUtil;

public class ComElement {

    private static final ComElement instance = new ComElement();

    private ComElement() {
    }

    public static ComElement getInstance() {
        return instance;
    }

    /**
     * Returns true only for code 200. A toast shows for any other code, and also for 200 unless
     * msg equals "成功". For example, (200, "成功") gives true with no toast, while (500, "err") shows
     * "err" and gives false.
     */
    public boolean isValidCode(int code, String msg) {
        boolean result;
        if (code == 200) {
            if (!TextUtils.equals(msg, "成功")) {
                XToastUtil.showToast(msg);
            }
            result = true;
        } else {
            XToastUtil.showToast(msg);
            result = false;
        }
        return result;
    }


}
