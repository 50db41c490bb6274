/*
 * Sets up a paged goods list in a two-column grid and feeds it from the goods_list endpoint. init
 * wires the view's recycler wrapper once, binds GoodsListHolder rows, attaches a data listener to
 * the inherited page controller and starts a refresh. To fetch each page, the framework then calls
 * getUrl and getParamsMap, and it parses items as GoodsListEntity through getTypeReference.
 * refresh asks the page controller to reload.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import android.support.v7.widget.GridLayoutManager;

import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.bean.XPage;
import com.elvatra.mvpframework.common.PageController;
import com.elvatra.mvpframework.presenter.PagePresenter;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.oveneducation.ui.entity.GoodsListEntity;
import com.elvatra.oveneducation.ui.holder.GoodsListHolder;
import com.elvatra.oveneducation.ui.mvpview.base.IGoodsListView;
import com.elvatra.oveneducation.utils.ComElement;

/**
 * 商品列表
 */
public class GoodsListPresenter extends PagePresenter<IGoodsListView> {

    public void init() {
        if (getView() != null) {
            // The null check makes init run its setup only once. A second call finds mRecyclerView
            // already set by setRecyclerView and skips everything, so the holder and listener are
            // not bound twice.
            if (mRecyclerView == null) {
                setRecyclerView(getView().getRecyclerView());

                mRecyclerView.getAdapter().bindHolder(new GoodsListHolder());

                mRecyclerView.getRecyclerView().setLayoutManager(
                        new GridLayoutManager(context, 2));

                mRecyclerView.getAdapter().onAttachedToRecyclerView(
                        mRecyclerView.getRecyclerView());

                mPageController.setDataListener(new PageController.DataListener() {
                    @Override
                    public void noData() {

                    }

                    @Override
                    public void fail(String msg) {

                    }

                    @Override
                    public void finish() {

                    }

                    @Override
                    public void data(int code, String msg, XPage data) {
                        if (getView() != null) {
                            if (ComElement.getInstance().isValidCode(code, msg)) {
                            }
                        }
                    }
                });

                // The refresh starts last, after the holder, layout and listener are in place.
                mRecyclerView.beginRefreshing();
            }
        }
    }

    @Override
    public Class getTypeReference() {
        return GoodsListEntity.class;
    }

    @Override
    public String getUrl() {
        return XHostUrl.getHostUrl() + "index.php/app/yycommodity/goods_list.html";
    }

    @Override
    public ParamsMap getParamsMap() {
        // A fresh empty map is returned, so no screen-specific parameters are added to any page
        // request.
        return new ParamsMap();
    }

    public void refresh() {
        // Without an attached view, the reload is skipped.
        if (getView() != null) {
            mPageController.refresh();
        }
    }


}
