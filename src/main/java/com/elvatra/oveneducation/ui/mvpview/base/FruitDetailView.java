/*
 * View contract that receives the FruitDetail list FruitDetailPresenter forwards after an accepted
 * response.
 */
package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;
import com.elvatra.oveneducation.ui.entity.FruitDetail;

import java.util.List;

public interface FruitDetailView extends IBaseView {
    void setFruitDetail(List<FruitDetail> list);
}
