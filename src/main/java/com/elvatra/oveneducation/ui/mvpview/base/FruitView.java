/*
 * Empty view contract extending IBaseView, used as FruitPresenter's view type.
 */
package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;

public interface FruitView extends IBaseView {

}
