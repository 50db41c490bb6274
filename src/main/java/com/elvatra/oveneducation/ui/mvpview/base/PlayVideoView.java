/*
 * Empty view contract that adds nothing to IBaseView.
 */
package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;

public interface PlayVideoView extends IBaseView {
}
