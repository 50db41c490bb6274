/*
 * Pads the string list with offset blank rows at each end and shows one TextView per row in a
 * vertical LinearLayout, sized to 2·offset+1 rows. Scrolling recomputes selectedIndex from the
 * scroll position and recolors the rows. Lifting the finger starts settle, which waits for the
 * scroll to stop and then snaps the chosen row to the middle. setOffset must come before setItems,
 * because both the padding and the height use it.
 */
package com.elvatra.oveneducation.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical string picker: offset empty rows above and below the items, and the middle row is
 * the selected one. After a drag it settles on the nearest row.
 */
public class WheelView extends ScrollView {

    private LinearLayout views;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    /**
     * Indexes items including the padding rows, so the first real item is at offset.
     */
    private int selectedIndex = 1;
    /**
     * Stays 0 until setItems measures a row; while it is 0, onMeasure and onScrollChanged keep
     * their default behaviour.
     */
    private int itemHeight;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setTextSize(20);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, padding, 0, padding);
            views.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Measured here because no layout has happened yet. Every row has the same text size and
        // padding, so one row's height serves for all of them.
        views.getChildAt(0).measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        itemHeight = views.getChildAt(0).getMeasuredHeight();
        selectedIndex = offset;
        refreshItems();
        scrollTo(0, 0);
        requestLayout();
    }

    /**
     * Tall enough for the selected row and offset rows on each side.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight > 0) {
            // Example: itemHeight 60, scroll 130, five items plus one blank at each end:
            // round(2.17) is 2, the cap is 7-2-1=4, so selectedIndex is 3, the third item. The cap
            // keeps an overscroll on the last item.
            selectedIndex = Math.min(Math.round((float) t / itemHeight), items.size() - offset * 2 - 1) + offset;
            refreshItems();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            postDelayed(settle, 50);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Waits until the fling has stopped, then lines the nearest row up in the middle.
     */
    private final Runnable settle = new Runnable() {
        // -1 makes the first run always repost. It is reset after snapping, so the next release
        // starts over.
        private int lastY = -1;

        @Override
        public void run() {
            if (getScrollY() != lastY) {
                lastY = getScrollY();
                postDelayed(this, 50);
            } else {
                lastY = -1;
                // With offset 1, itemHeight 60 and selectedIndex 3, this scrolls to 120, which
                // puts that row in the middle.
                smoothScrollTo(0, (selectedIndex - offset) * itemHeight);
            }
        }
    };

    private void refreshItems() {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
        }
    }

    public String getSelectedItem() {
        return items.get(selectedIndex);
    }
}
