/*
 * ChargesCenterPresenter reads key_id and type from this view, then hands back the package list or
 * a payment URL.
 */
package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;
import com.elvatra.oveneducation.ui.entity.ChargesEntity;

import java.util.List;

public interface IChargesCenterView extends IBaseView {
    void setChargesList(List<ChargesEntity> list);
    String getKey_id();
    String getType();//2微信1支付宝
    void setPayUrl(String url);//支付宝的跳转链接
}
