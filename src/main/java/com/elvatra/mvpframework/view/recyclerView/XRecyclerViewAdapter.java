package com.elvatra.mvpframework.view.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of items, each in a row made by the bound IViewHolder. Every change redraws by
 * itself.
 */
public class XRecyclerViewAdapter extends RecyclerView.Adapter<XViewHolder> {
    private final List<Object> data = new ArrayList<>();
    private IViewHolder holder;

    public void bindHolder(IViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Replaces the items from position on with list: 0 replaces them all, getItemCount() appends.
     */
    public void setData(int position, List list) {
        data.subList(position, data.size()).clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inserts one item at position.
     */
    public void addData(int position, Object item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public XViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holder.create(LayoutInflater.from(parent.getContext()).inflate(holder.getLayout(), parent, false), this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(XViewHolder viewHolder, int position) {
        viewHolder.onBindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
