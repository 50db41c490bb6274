/*
 * Pages a fixed list of prebuilt ViewGroups: each position adds its group to the container when
 * instantiated and removes it when destroyed, so no page is inflated here.
 */
package com.elvatra.oveneducation.ui.activity.tree.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TreeAdapter extends PagerAdapter {

    private Context context;
    private List<ViewGroup> viewGroups;

    public TreeAdapter(Context context, List<ViewGroup> viewGroups) {
        this.context = context;
        this.viewGroups = viewGroups;
    }

    @Override
    public int getCount() {
        return viewGroups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewGroups.get(position));
        return viewGroups.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the list entry at position, which is the same group instantiateItem returned for
        // it.
        container.removeView(viewGroups.get(position));
    }
}
