/*
 * Builds a recycler cell for a GoodsListEntity: binding remembers the item, loads its image from
 * the host URL plus the item's path, and shows its name and coin price. A tap posts the remembered
 * item as a sticky EventBus event and then starts GoodsDetailActivity, so the detail screen finds
 * the item already waiting.
 */
package com.elvatra.oveneducation.ui.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.mall.GoodsDetailActivity;
import com.elvatra.oveneducation.ui.entity.GoodsListEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * One goods cell. A tap hands the item to the detail screen as a sticky event and opens it.
 */
public class GoodsListHolder extends IViewHolder {

    @Override
    public int getLayout() {
        return R.layout.item_goods_list;
    }

    @Override
    protected XViewHolder create(View rootView, RecyclerView.Adapter adapter) {
        return new ViewHolder(rootView, adapter);
    }

    private class ViewHolder extends XViewHolder<GoodsListEntity> {
        protected ImageView img;
        protected TextView name;
        protected TextView price;
        /**
         * The item last bound to this holder; onClick posts it, so it is set in onBindData before
         * any tap and changes as the holder is recycled.
         */
        GoodsListEntity m;

        ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void onClick(View v) {
            // GoodsDetailActivity reads the item with getStickyEvent(GoodsListEntity.class).
            EventBus.getDefault().postSticky(m);
            // Posting before starting the activity stores the item before the detail screen asks
            // for it; a later tap replaces it, since EventBus keeps one sticky event per class.
            mContext.startActivity(new Intent(mContext, GoodsDetailActivity.class));
        }

        @Override
        protected void initView(View rootView) {
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
        }

        @Override
        protected void onBindData(GoodsListEntity itemData) {
            m = itemData;
            // The full address is the host URL with the item's path appended directly, with no
            // separator added.
            X.image().loadCenterImage(mContext, XHostUrl.getHostUrl() + itemData.getImage(), img);
            name.setText(itemData.getGoods_name());
            // Shows only the coin price, even for items that water can also pay for.
            price.setText("欧币：" + itemData.getOw_money());
        }
    }
}
