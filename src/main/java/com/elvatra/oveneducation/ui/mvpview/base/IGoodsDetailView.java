package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;
import com.elvatra.oveneducation.ui.entity.GoodsDetailEntity;

/**
 * setList receives the loaded entity; the String getters supply request values.
 */
public interface IGoodsDetailView extends IBaseView {
    String getID();
    void setList(GoodsDetailEntity entity);
    void requestSuccess();
    String getNum();
    String getType();
    String getName();
    String getAddress();
    String getMobile();

}
