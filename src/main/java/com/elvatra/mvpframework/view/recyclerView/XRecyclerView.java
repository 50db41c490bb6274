/*
 * Stacks a hidden ProgressBar above a RecyclerView in a vertical LinearLayout and watches every
 * touch in dispatchTouchEvent before passing it on, so the list still scrolls as usual. A downward
 * drag of more than 60 dp that ends while the list is at its top calls beginRefreshing, and the
 * caller hides the bar again with endRefreshing. pageController stays null until setPageController
 * is called, so before that neither a pull nor reaching the end has any effect.
 */
package com.elvatra.mvpframework.view.recyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elvatra.mvpframework.common.PageController;
import com.elvatra.mvpframework.utils.XScreenUtils;

/**
 * A RecyclerView (linear by default, with its XRecyclerViewAdapter) under a refresh indicator.
 * Pulling down at the top and releasing refreshes; scrolling to the end loads more. Both go to
 * the PageController, if one is set.
 */
public class XRecyclerView extends LinearLayout {
    private final ProgressBar header;
    private final RecyclerView recyclerView;
    private final XRecyclerViewAdapter adapter = new XRecyclerViewAdapter();
    private PageController pageController;
    private boolean pullDownRefreshEnable = true;
    /**
     * Y of the latest ACTION_DOWN in this view's coordinates, compared with the Y of the matching
     * ACTION_UP.
     */
    private float downY;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        LayoutParams headerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(header, headerParams);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 means the content moved toward its end, and canScrollVertically(1) being
                // false means the last row is fully shown.
                if (dy > 0 && !view.canScrollVertically(1) && pageController != null) {
                    pageController.loadMore();
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The start point is recorded for every gesture, even while pull-down refresh is disabled.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && pullDownRefreshEnable
                && !recyclerView.canScrollVertically(-1)
                && event.getY() - downY > XScreenUtils.dip2px(getContext(), 60)) {
            // canScrollVertically(-1) is false only when the list is already at its top. The drag
            // distance must exceed 60 dp, converted to pixels by XScreenUtils.dip2px.
            beginRefreshing();
        }
        // The event is always handed on, so a refreshing pull still reaches the list and its rows.
        return super.dispatchTouchEvent(event);
    }

    public XRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Replaces the LinearLayoutManager set in the constructor. The adapter stays attached.
     */
    public void setLayout(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setPullDownRefreshEnable(boolean enable) {
        pullDownRefreshEnable = enable;
    }

    public void setPageController(PageController pageController) {
        this.pageController = pageController;
    }

    /**
     * Shows the indicator and loads the first page; does nothing without a PageController.
     */
    public void beginRefreshing() {
        if (pageController != null) {
            // The bar is shown only when a controller exists to run the refresh.
            header.setVisibility(VISIBLE);
            pageController.refresh();
        }
    }

    /**
     * Nothing here calls this, so the owner must call it when the refresh completes or the bar
     * stays visible.
     */
    public void endRefreshing() {
        header.setVisibility(GONE);
    }
}
