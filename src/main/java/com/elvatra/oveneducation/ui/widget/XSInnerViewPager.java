/*
 * A ViewPager meant to sit inside a ScrollView, ListView or outer ViewPager, which keeps those
 * parents from taking over its touch stream. The caller registers parents through the three
 * setters. On every intercept check the pager tells each registered parent not to intercept.
 * YScrollDetector can hand the gesture back to the parents when a scroll is more vertical than
 * horizontal. Parents that were never set are skipped.
 */
package com.elvatra.oveneducation.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 此控件是在ScrollView中使用的ViewPager,ViewPager中可以使用ListView或者ScrollView
 *
 */
public class XSInnerViewPager extends ViewPager {

    private ScrollView parentScrollView;
    private ViewPager parentViewPager;
    private ListView parentListView;

    /**
     * The detector is created with the field, and its onScroll can re-enable the parents.
     */
    private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());

    /**
     * 构造
     *
     * @param context
     */
    public XSInnerViewPager(Context context) {
        super(context);
        // A fading edge length of zero removes the edge shading at the pager's ends. The same call
        // appears in both constructors.
        setFadingEdgeLength(0);
    }

    /**
     * 构造
     *
     * @param context
     * @param attrs
     */
    public XSInnerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不允许被拦截
        setParentScrollAble(false);
        // Because of &&, the gesture detector sees the event only when ViewPager itself wants to
        // intercept, and the pager intercepts only when both agree. When super returns false,
        // onScroll never runs for that event, so the parents stay blocked.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    private void setParentScrollAble(boolean flag) {
        if (parentScrollView != null) {
            // The flag is inverted. Passing false makes each parent call
            // requestDisallowInterceptTouchEvent(true), blocking its interception, and passing
            // true lets it intercept again.
            parentScrollView.requestDisallowInterceptTouchEvent(!flag);
        }
        if (parentListView != null) {
            parentListView.requestDisallowInterceptTouchEvent(!flag);
        }
        if (parentViewPager != null) {
            parentViewPager.requestDisallowInterceptTouchEvent(!flag);
        }
    }

    /**
     * 设置父scrollview。如果你不设置，你也可以在事件处理那里拿到父scrollview之后调用此方法
     *
     * @param parentScrollView
     */
    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    /**
     * 设置parentViewPager
     *
     * @param parentViewPager
     */
    public void setParentViewPager(ViewPager parentViewPager) {
        this.parentViewPager = parentViewPager;
    }

    /**
     * 设置parentListView
     *
     * @param parentListView
     */
    public void setParentListView(ListView parentListView) {
        this.parentListView = parentListView;
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // 如果X轴滑动的距离大于Y轴滑动的距离，让父类不处理，否则父类处理。（此方法在onInterceptTouchEvent方法中调用）
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                setParentScrollAble(false);
                return true;
            }
            setParentScrollAble(true);
            return false;
        }
    }

}
