/*
 * Provides a paged message list from article_list, filtered by the age the view reports. init
 * binds MessageListHolder rows to the view's recycler wrapper once, installs a page-controller
 * listener and starts a refresh. Each page request then takes its URL, its age parameter and its
 * item class MessageListEntity from the overrides here. No layout manager is set in this
 * presenter.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.bean.XPage;
import com.elvatra.mvpframework.common.PageController;
import com.elvatra.mvpframework.presenter.PagePresenter;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.oveneducation.ui.entity.MessageListEntity;
import com.elvatra.oveneducation.ui.holder.MessageListHolder;
import com.elvatra.oveneducation.ui.mvpview.base.IMessageListView;
import com.elvatra.oveneducation.utils.ComElement;

/**
 * 消息
 */
public class MessageListPresenter extends PagePresenter<IMessageListView> {

    /**
     * 初始化
     */
    public void init() {
        if (getView() != null) {
            // Setup happens only on the first call; after that, refresh is the way to reload.
            if (mRecyclerView == null) {
                setRecyclerView(getView().getRecyclerView());

                mRecyclerView.getAdapter().bindHolder(new MessageListHolder());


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

                // The refresh starts after the holder and listener are bound.
                mRecyclerView.beginRefreshing();
            }
        }
    }

    @Override
    public Class getTypeReference() {
        // Page items are parsed as MessageListEntity.
        return MessageListEntity.class;
    }

    @Override
    public String getUrl() {
        return XHostUrl.getHostUrl() + "index.php/app/yyarticle/article_list.html";
    }

    @Override
    public ParamsMap getParamsMap() {
        ParamsMap paramsMap = new ParamsMap();
        // This has no view check of its own, so a view must be attached whenever a page is
        // requested. The age value comes from the view's getAge method.
        paramsMap.put("age", getView().getAge());
        return paramsMap;
    }

    public void refresh() {
        // The reload goes through the page controller, which asks getParamsMap again, so a changed
        // age takes effect on refresh.
        if (getView() != null) {
            mPageController.refresh();
        }
    }


}
