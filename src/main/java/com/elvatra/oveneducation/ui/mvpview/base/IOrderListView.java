/*
 * View contract exposing a recycler list and a callback for a successful request.
 */
package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

public interface IOrderListView extends IBaseView {

    void requestSuccess();

    XRecyclerView getRecyclerView();
}
