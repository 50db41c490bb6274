/*
 * View contract that receives a list of FruitDetail entries, the same shape FruitDetailView takes.
 */
package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;
import com.elvatra.oveneducation.ui.entity.FruitDetail;

import java.util.List;

public interface IMessageVideoView extends IBaseView {
    void setFruitDetail(List<FruitDetail> list);
}
