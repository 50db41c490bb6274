/*
 * A FrameLayout that holds an inner pager over a bottom row of dot ImageViews. Each addView call
 * appends a page to the pages list, which backs the pager's adapter, and adds a dot at the same
 * index; refreshNav marks the dot that matches the pager's current item. startPlay schedules
 * playRunnable, which advances one page every PLAY_DELAY and reschedules itself until the view is
 * detached.
 */
package com.elvatra.oveneducation.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An auto-playing carousel: addView adds a page to the inner XSInnerViewPager, and a row of dots
 * at the bottom marks the current page. A tap on a page reports its position.
 */
public class XSlidingPlayView extends FrameLayout {

    private static final int PLAY_DELAY = 5000;

    private XSInnerViewPager viewPager;
    private LinearLayout navLayout;
    private List<View> pages = new ArrayList<>();
    /**
     * Both are 0 until setNavPageResources is called.
     */
    private int navSelectedRes, navUnselectedRes;
    private AbOnItemClickListener onItemClickListener;
    private Handler handler = new Handler();

    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // Wraps to the start: with 3 pages, page 2 advances to (2+1)%3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
            }
            // Reposts even with one page, so play keeps running until removeCallbacks stops it.
            handler.postDelayed(this, PLAY_DELAY);
        }
    };

    public XSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new XSInnerViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The stored View is both the page and the key that isViewFromObject compares.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshNav();
            }
        });
        // Uses super.addView because this class's addView turns its argument into a page; only
        // that one overload is overridden.
        super.addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        navLayout = new LinearLayout(context);
        int padding = (int) (5 * getResources().getDisplayMetrics().density);
        navLayout.setPadding(padding, padding, padding, padding);
        navLayout.setGravity(Gravity.CENTER);
        // Added after the pager, so the dots draw on top of it along the bottom edge.
        super.addView(navLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Adds one page and its dot.
     */
    @Override
    public void addView(View child) {
        // Captured before the add, so it is the page's index: the third page reports 2.
        final int position = pages.size();
        pages.add(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after the pages were added still gets the
                // clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
        // The pager must be told the count changed before it next lays out.
        viewPager.getAdapter().notifyDataSetChanged();
        ImageView dot = new ImageView(getContext());
        // A left padding equal to the nav padding spaces the dots apart.
        dot.setPadding(navLayout.getPaddingLeft(), 0, 0, 0);
        navLayout.addView(dot);
        refreshNav();
    }

    public void setNavPageResources(int selectedRes, int unselectedRes) {
        navSelectedRes = selectedRes;
        navUnselectedRes = unselectedRes;
        refreshNav();
    }

    public void setNavHorizontalGravity(int gravity) {
        navLayout.setGravity(gravity);
    }

    private void refreshNav() {
        for (int i = 0; i < navLayout.getChildCount(); i++) {
            ((ImageView) navLayout.getChildAt(i)).setImageResource(i == viewPager.getCurrentItem() ? navSelectedRes : navUnselectedRes);
        }
    }

    public void startPlay() {
        // Removing first keeps repeated calls from stacking runnables and speeding up play.
        handler.removeCallbacks(playRunnable);
        handler.postDelayed(playRunnable, PLAY_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // After the view is reattached, startPlay must be called again.
        handler.removeCallbacks(playRunnable);
        super.onDetachedFromWindow();
    }

    public void setOnItemClickListener(AbOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface AbOnItemClickListener {
        void onClick(int position);
    }
}
