/*
 * ForgetPresenter reads the username here and calls requestSuccess after a confirmed reply.
 */
package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;

//忘记密码的绑定数据
public interface IForgetView extends IBaseView {
    String getUsername();
    void requestSuccess();
}
