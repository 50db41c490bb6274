/*
 * Binds a FruitHolder to the view's recycler adapter and fills that adapter with fruit details.
 * init must run with a view attached before setData, because setData uses the adapter that init
 * stores.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.oveneducation.ui.entity.FruitDetail;
import com.elvatra.oveneducation.ui.holder.FruitHolder;
import com.elvatra.oveneducation.ui.mvpview.base.IFruitView;

import java.util.List;

public class Fruit2Presenter extends BasePresenter<IFruitView> {

    private XRecyclerViewAdapter adapter;
    private XRecyclerView recyclerView;

    public void init() {
        // The recyclerView check makes init take effect once; later calls keep the stored adapter.
        if (recyclerView == null && getView() != null) {

            recyclerView = getView().getRecyclerView();
            adapter = recyclerView.getAdapter();
            adapter.bindHolder(new FruitHolder());
        }
    }

    public void setData(List<FruitDetail> list) {
        adapter.setData(0, list);
        // The adapter is notified after setData so the list redraws with the new entries.
        adapter.notifyDataSetChanged();
    }


}
