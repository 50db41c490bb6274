package com.elvatra.mvpframework.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.elvatra.oveneducation.R;

public class CustomDialogUtil {

    /**
     * A loading dialog with the message, already shown. X.http() dismisses it when the request
     * it is passed to ends.
     */
    public static Dialog showLoadDialog(Context context, @StringRes int msgRes) {
        Dialog dialog = new Dialog(context, R.style.DialogThemeNoTitle);
        dialog.setContentView(R.layout.dialog_loading);
        ((TextView) dialog.findViewById(R.id.message)).setText(msgRes);
        dialog.show();
        return dialog;
    }
}
