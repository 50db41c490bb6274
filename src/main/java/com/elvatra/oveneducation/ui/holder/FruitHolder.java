/*
 * Supplies list rows for FruitDetail items. getLayout names the row layout and create wraps each
 * inflated row in the inner Holder. Holder finds the FruitView in initView and passes each bound
 * item to it in onBindData.
 */
package com.elvatra.oveneducation.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.tree.view.FruitView;
import com.elvatra.oveneducation.ui.entity.FruitDetail;

public class FruitHolder extends IViewHolder {

    @Override
    public int getLayout() {
        return R.layout.item_fruit;
    }

    @Override
    protected XViewHolder create(View rootView, RecyclerView.Adapter adapter) {
        return new Holder(rootView, adapter);
    }
    private class Holder extends XViewHolder<FruitDetail> {
        protected FruitView fruit;
        protected View rootView;

        public Holder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        protected void initView(View rootView) {
            fruit= (FruitView) rootView.findViewById(R.id.fruit);
        }

        @Override
        protected void onBindData(FruitDetail itemData) {
            // The FruitView does all the drawing, and this holder keeps no reference to the item.
            fruit.setFruitDetail(itemData);
        }
    }
}
