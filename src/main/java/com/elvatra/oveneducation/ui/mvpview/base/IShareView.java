/*
 * View contract that receives a single ShareEntity through setData.
 */
package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;
import com.elvatra.oveneducation.ui.entity.ShareEntity;

public interface IShareView extends IBaseView {

    void setData(ShareEntity shareEntity);
}
