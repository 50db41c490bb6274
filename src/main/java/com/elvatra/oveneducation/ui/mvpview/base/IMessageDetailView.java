package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;

/**
 * getId is the only input; the set methods receive values.
 */
public interface IMessageDetailView extends IBaseView {
    void requestSuccess();
    void setContent(String content);
    void setImage(String image);
    void setContentTitle(String title);
    void setTime(String time);
    int getId();
}
