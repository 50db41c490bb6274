package com.elvatra.mvpframework.view.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of an XRecyclerViewAdapter: initView runs once with the row's view, onBindData with each
 * item shown in it, and onClick on a tap on the row.
 */
public abstract class XViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected Context mContext;

    public XViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView);
        mContext = itemView.getContext();
        itemView.setOnClickListener(this);
        initView(itemView);
    }

    protected abstract void initView(View rootView);

    protected abstract void onBindData(T itemData);
}
