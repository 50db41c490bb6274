package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;

/**
 * getId is the only input; the other get methods receive values.
 */
public interface IMessageDetailView extends IBaseView {
    void requestSuccess();
    void getContent(String content);
    void getImage(String image);
    void getTitlee(String title);
    void getTime(String time);
    int getId();
}
