/*
 * Supplies image and age strings and receives an avatar string back.
 */
package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;

public interface UserInfoView extends IBaseView {
    String getImg();
    String getAge();
    void setAvatar(String avatar);
}
