package com.elvatra.mvpframework.common;

import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import com.alibaba.fastjson.JSONObject;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.bean.XPage;
import com.elvatra.mvpframework.presenter.PagePresenter;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;

/**
 * Pages a list: posts the presenter's getParamsMap() plus "page" (1, 2, ...) to its getUrl(). The
 * reply's data is an XPage whose rows are parsed as getTypeReference(); a refresh replaces the
 * adapter's rows and a load-more appends them, both before DataListener.data is called. A page
 * that leaves the list unable to scroll on is followed by the next page at once, as no scroll
 * could ask for it.
 */
public class PageController {

    public interface DataListener {
        void finish();

        void data(int code, String msg, XPage data);

        void fail(String msg);

        void noData();
    }

    private final PagePresenter<?> presenter;
    private final XRecyclerView recyclerView;
    private DataListener dataListener;
    private int page;
    private int lastPage;
    private int loading;    // requests in flight

    public PageController(PagePresenter<?> presenter, XRecyclerView recyclerView) {
        this.presenter = presenter;
        this.recyclerView = recyclerView;
        recyclerView.setPageController(this);
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void refresh() {
        load(1);
    }

    /**
     * Loads the next page, unless a page is loading or the last page has been loaded.
     */
    public void loadMore() {
        if (loading == 0 && page < lastPage) {
            load(page + 1);
        }
    }

    private void load(final int pageNo) {
        loading++;
        ParamsMap params = presenter.getParamsMap();
        params.put("page", pageNo + "");
        X.http().post(recyclerView.getContext(), params, presenter.getUrl(), new XCallback.XCallbackEntity<XPage>() {
            @Override
            protected Object convert(JSONObject body) {
                JSONObject data = body.getJSONObject("data");
                if (data == null) {
                    return null;
                }
                XPage page = new XPage();
                page.setLast_page(data.getIntValue("last_page"));
                page.setData(data.getJSONArray("data").toJavaList(presenter.getTypeReference()));
                return page;
            }

            @Override
            public Class<XPage> getTClass() {
                return XPage.class;
            }

            @Override
            public void onSuccess(int code, String msg, XPage data) {
                if (data != null) {
                    XRecyclerViewAdapter adapter = recyclerView.getAdapter();
                    adapter.setData(pageNo == 1 ? 0 : adapter.getItemCount(), data.getData());
                    page = pageNo;
                    lastPage = data.getLast_page();
                    final RecyclerView list = recyclerView.getRecyclerView();
                    list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            list.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (!list.canScrollVertically(1)) {
                                loadMore();
                            }
                        }
                    });
                }
                dataListener.data(code, msg, data);
                if (data != null && data.getData().isEmpty()) {
                    dataListener.noData();
                }
            }

            @Override
            public void onFail(String msg) {
                dataListener.fail(msg);
            }

            @Override
            public void onFinished() {
                loading--;
                recyclerView.endRefreshing();
                dataListener.finish();
            }
        });
    }
}
