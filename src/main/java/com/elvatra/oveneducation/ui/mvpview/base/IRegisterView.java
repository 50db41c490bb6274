/*
 * Supplies registration form fields as strings and age as an int, and receives a success callback
 * and a first-water string.
 */
package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;

public interface IRegisterView extends IBaseView {
    String getUsername();
    void requestSuccess();
    String getTelephone();
    String getPassword();
    String getSurePassword();
    String getCode();
    int getAge();
    void setFirstWater(String firstWater);
}
