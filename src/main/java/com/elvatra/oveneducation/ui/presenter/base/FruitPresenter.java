/*
 * Presenter typed on FruitView that adds nothing to BasePresenter.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.oveneducation.ui.mvpview.base.FruitView;

public class FruitPresenter extends BasePresenter<FruitView> {

}
