/*
 * View contract that adds nothing to IBaseView; ActionVideoPresenter is typed on it.
 */
package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;

public interface ActionVideoView extends IBaseView {
}
