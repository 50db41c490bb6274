/*
 * Presenter typed on ActionVideoView that adds nothing to BasePresenter.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.oveneducation.ui.mvpview.base.ActionVideoView;

public class ActionVideoPresenter extends BasePresenter<ActionVideoView> {

}
