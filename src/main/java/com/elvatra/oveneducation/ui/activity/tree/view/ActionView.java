/*
 * A FrameLayout created with a Context and an ActionVideoInfo.PartsBean, which it keeps in a
 * field; it adds no child views of its own.
 */
package com.elvatra.oveneducation.ui.activity.tree.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.elvatra.oveneducation.ui.activity.tree.video.entity.ActionVideoInfo;

public class ActionView extends FrameLayout {

    private ActionVideoInfo.PartsBean partsBean;

    public ActionView(@NonNull Context context, ActionVideoInfo.PartsBean partsBean) {
        super(context);
        this.partsBean = partsBean;
    }
}
