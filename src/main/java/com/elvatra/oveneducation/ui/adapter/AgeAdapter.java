/*
 * Serves a fixed list of ImageViews as ViewPager pages and passes page selections on to one
 * optional listener. The same view objects are added and removed as the pager needs them, so each
 * view is its own page key. Selections reach the listener only once the caller also registers this
 * adapter as the pager's page change listener.
 */
package com.elvatra.oveneducation.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pager adapter for the age pictures, one ImageView a page. It also listens to the pager and
 * reports each selected page to its OnPageSelectListener.
 */
public class AgeAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private List<ImageView> views;
        private OnPageSelectListener onPageSelectListener;

        /**
         * context is not kept; the list is stored by reference, so changing it needs
         * notifyDataSetChanged.
         */
        public AgeAdapter(List<ImageView> views, Context context) {
                this.views = views;
        }

        public void setOnPageSelectListener(OnPageSelectListener onPageSelectListener) {
                this.onPageSelectListener = onPageSelectListener;
        }

        @Override
        public int getCount() {
                return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
                // Holds because instantiateItem returns the view itself as the key.
                return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
                // A view can have only one parent, so the pager must have removed it through
                // destroyItem before it asks for the same position again.
                container.addView(views.get(position));
                return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
                // With no listener set, selections are ignored.
                if (onPageSelectListener != null) {
                        onPageSelectListener.select(position);
                }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        public interface OnPageSelectListener {
                void select(int index);
        }
}
