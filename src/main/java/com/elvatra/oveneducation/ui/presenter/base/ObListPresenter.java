/*
 * Runs a paged single-column list from euro_list with ObListEntity items. init attaches
 * ObListHolder rows and a vertical LinearLayoutManager to the view's recycler wrapper once,
 * installs a page-controller listener and starts a refresh. The listener's data callback pads
 * short lists with placeholder entries at the top. refresh reloads through the page controller.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import android.support.v7.widget.LinearLayoutManager;

import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.bean.XPage;
import com.elvatra.mvpframework.common.PageController;
import com.elvatra.mvpframework.presenter.PagePresenter;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.oveneducation.ui.entity.ObListEntity;
import com.elvatra.oveneducation.ui.holder.ObListHolder;
import com.elvatra.oveneducation.ui.mvpview.base.IWaterListView;
import com.elvatra.oveneducation.utils.ComElement;

/**
 * 欧注课程栏目列表
 */
public class ObListPresenter extends PagePresenter<IWaterListView> {
    public void init() {
        if (getView() != null) {
            // Setup runs only while mRecyclerView is unset, so repeated init calls do not stack
            // holders or listeners.
            if (mRecyclerView == null) {
                setRecyclerView(getView().getRecyclerView());

                mRecyclerView.getAdapter().bindHolder(new ObListHolder());

                // A plain LinearLayoutManager lays items out in one vertical column.
                mRecyclerView.getRecyclerView().setLayoutManager(
                        new LinearLayoutManager(context));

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
                                // 数据不足3条时在顶部插入两个空项 (the whole list: a later page adds none)
                                if (mRecyclerView.getAdapter().getItemCount() < 3) {
                                    // Both inserts go to index 0, so the two blank entries end up
                                    // ahead of every fetched item. When the check sees a count of
                                    // 1, the count becomes 3; at a count of 3 or more, nothing is
                                    // added.
                                    mRecyclerView.getAdapter().addData(0,new ObListEntity());
                                    mRecyclerView.getAdapter().addData(0,new ObListEntity());

                                }
                            }
                        }
                    }
                });

                mRecyclerView.beginRefreshing();
            }
        }
    }

    @Override
    public Class getTypeReference() {
        return ObListEntity.class;
    }

    @Override
    public String getUrl() {
        return XHostUrl.getHostUrl() + "index.php/app/yycommodity/euro_list.html";
    }

    @Override
    public ParamsMap getParamsMap() {
        // No list-specific parameters are sent with a page request.
        return new ParamsMap();
    }

    public void refresh() {
        if (getView() != null) {
            // The reload runs only while a view is attached.
            mPageController.refresh();
        }
    }
}
