package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;
import com.elvatra.oveneducation.ui.entity.OrderDetailEntity;

public interface IOrderDetailView extends IBaseView {
    /**
     * setGoods receives the loaded entity; getID is what the view supplies.
     */
    void setGoods(OrderDetailEntity entity);
    void requestSuccess();
    String getID();

}
