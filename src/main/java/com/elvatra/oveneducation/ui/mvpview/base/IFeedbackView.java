/*
 * Supplies feedback type and text to FeedBackPresenter, plus a success callback.
 */
package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;

public interface IFeedbackView extends IBaseView {
    void requestSuccess();

    String getFeedback();

    String getType();

}
