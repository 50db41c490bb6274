package com.elvatra.mvpframework.presenter;

import com.elvatra.mvpframework.common.PageController;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.view.IBaseView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

/**
 * A presenter of a paged list: its PageController posts getParamsMap() plus the page number to
 * getUrl() and fills the XRecyclerView with rows of getTypeReference().
 */
public abstract class PagePresenter<V extends IBaseView> extends BasePresenter<V> {
    protected XRecyclerView mRecyclerView;
    protected PageController mPageController;

    public void setRecyclerView(XRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mPageController = new PageController(this, recyclerView);
    }

    /**
     * The class of one row.
     */
    public abstract Class<?> getTypeReference();

    public abstract String getUrl();

    public abstract ParamsMap getParamsMap();
}
