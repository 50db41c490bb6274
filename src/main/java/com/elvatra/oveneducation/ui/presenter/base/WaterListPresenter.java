/*
 * Shows a paged list of WaterListEntity rows from the points_list endpoint in the view's recycler
 * view, using PagePresenter's page controller for paging. The three overrides give PagePresenter
 * the entity type, the address and an empty parameter map. init wires the recycler view once: it
 * binds WaterListHolder, sets a linear layout, registers a listener that pads short results, and
 * starts the first load. refresh asks the page controller to reload.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import android.support.v7.widget.LinearLayoutManager;

import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.bean.XPage;
import com.elvatra.mvpframework.common.PageController;
import com.elvatra.mvpframework.presenter.PagePresenter;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.oveneducation.ui.entity.WaterListEntity;
import com.elvatra.oveneducation.ui.holder.WaterListHolder;
import com.elvatra.oveneducation.ui.mvpview.base.IWaterListView;
import com.elvatra.oveneducation.utils.ComElement;

/**
 * 水贝
 */
public class WaterListPresenter extends PagePresenter<IWaterListView> {

    @Override
    public Class<?> getTypeReference() {
        return WaterListEntity.class;
    }

    @Override
    public String getUrl() {
        return XHostUrl.getHostUrl() + "index.php/app/yycommodity/points_list.html";
    }

    @Override
    public ParamsMap getParamsMap() {
        return new ParamsMap();
    }

    public void init() {
        if (getView() == null) {
            return;
        }
        // The null check makes the setup run once. Later init calls leave the existing holder and
        // listener as they are instead of adding them again.
        if (mRecyclerView == null) {
            setRecyclerView(getView().getRecyclerView());
            mRecyclerView.getAdapter().bindHolder(new WaterListHolder());
            mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
            mPageController.setDataListener(new PageController.DataListener() {
                @Override
                public void data(int code, String msg, XPage data) {
                    // A response that arrives after the view detaches is dropped.
                    if (getView() == null) {
                        return;
                    }
                    // Validity is judged by ComElement's isValidCode here, not by
                    // Constant.analysisCode.
                    if (ComElement.getInstance().isValidCode(code, msg)) {
                        // When the list holds fewer than 3 rows after a valid page (a short first
                        // page), three blank entries go to its head. For example, a 2-row first
                        // page gets 3 blank rows ahead of it; a later page adds none.
                        if (mRecyclerView.getAdapter().getItemCount() < 3) {
                            mRecyclerView.getAdapter().addData(0, new WaterListEntity());
                            mRecyclerView.getAdapter().addData(0, new WaterListEntity());
                            mRecyclerView.getAdapter().addData(0, new WaterListEntity());
                        }

                    }

                }

                @Override
                public void noData() {

                }

                @Override
                public void fail(String result) {

                }

                @Override
                public void finish() {

                }
            });
            // The load starts only after the listener is registered, so the first page's result
            // reaches the padding logic above.
            mRecyclerView.beginRefreshing();
        }
    }

    public void refresh() {
        if (getView() == null) {
            return;
        }
        mPageController.refresh();
    }


}
