/*
 * Exposes the view's recycler list so Fruit2Presenter can bind a holder and fill its adapter.
 */
package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

public interface IFruitView extends IBaseView {
    XRecyclerView getRecyclerView();

}
