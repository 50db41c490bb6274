package com.elvatra.mvpframework.view.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Describes one kind of row: its layout, and the XViewHolder made from the inflated layout.
 */
public abstract class IViewHolder {

    public abstract int getLayout();

    protected abstract XViewHolder create(View rootView, RecyclerView.Adapter adapter);
}
