/*
 * Supplies login form values as strings and age as an int, and receives a success callback and a
 * first-water string.
 */
package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;

public interface ILoginView extends IBaseView {
    String getUsername();
    String getTelephone();
    String getPassword();
    String getSurePassword();
    String getCode();
    int getAge();
    void requestSuccess();
    void setFirstWater(String firstWater);
}
