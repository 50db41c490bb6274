/*
 * View contract that only receives values: two image strings, a name, an id, an img and a success
 * callback.
 */
package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;

public interface IMessageView extends IBaseView {
    void setJpImage(String jpImage);
    void setImage(String image);
    void name(String name);
    void requestSuccess();
    void id (String id);
    void img(String img);

}
