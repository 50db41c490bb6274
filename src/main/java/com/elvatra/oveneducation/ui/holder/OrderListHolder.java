/*
 * Shows one exchange order per list row and opens its detail page on tap. onBindData stores the
 * bound OrderListEntity in m and fills in the image, name, price with a currency icon, status
 * message and exchange time. onClick logs an analytics event and starts OrderDetailActivity with
 * that order's key_id, so it relies on onBindData having run for the row.
 */
package com.elvatra.oveneducation.ui.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.mall.OrderDetailActivity;
import com.elvatra.oveneducation.ui.entity.OrderListEntity;
import com.umeng.analytics.MobclickAgent;

public class OrderListHolder extends IViewHolder {

    @Override
    public int getLayout() {
        return R.layout.item_order_list;
    }

    @Override
    protected XViewHolder create(View rootView, RecyclerView.Adapter adapter) {
        return new ViewHolder(rootView, adapter);
    }

    private class ViewHolder extends XViewHolder<OrderListEntity> {
        protected View rootView;
        protected ImageView img;
        protected TextView name;
        protected TextView type;
        protected TextView time;
        protected TextView title;
        protected TextView price;
        /**
         * Set by onBindData and read by onClick, which needs it non-null.
         */
        OrderListEntity m;
        protected ImageView img_type;

        ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void onClick(View v) {
            // Records the "order_detail" analytics event before navigating.
            MobclickAgent.onEvent(mContext, "order_detail");
            Intent intent = new Intent(mContext, OrderDetailActivity.class);
            // The detail screen receives the order's id under the extra key "key_id".
            intent.putExtra("key_id", m.getKey_id());
            mContext.startActivity(intent);
        }

        @Override
        protected void initView(View rootView) {
            img = (ImageView) itemView.findViewById(R.id.img);
            img_type = (ImageView) itemView.findViewById(R.id.img_type);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            type = (TextView) itemView.findViewById(R.id.type);
            time = (TextView) itemView.findViewById(R.id.time);
        }

        @Override
        protected void onBindData(OrderListEntity itemData) {
            m = itemData;
            // The image path is not checked for empty here, so an empty path loads the bare host
            // URL.
            X.image().loadCenterImage(mContext, XHostUrl.getHostUrl() + itemData.getImage(), img);
            name.setText(itemData.getGoods_name());
            // paid with coins when exchange_coin is set, otherwise with water
            if (!TextUtils.isEmpty(itemData.getExchange_coin())) {
                price.setText(itemData.getExchange_coin());
                img_type.setImageResource(R.mipmap.ic_obshop);
            } else {
                // ow_water is shown whenever exchange_coin is null or empty.
                price.setText(itemData.getOw_water());
                img_type.setImageResource(R.mipmap.ic_water);
            }
            type.setText(itemData.getStatus_msg());
            // The label reads "exchange time:" and is followed by the formatted time as provided.
            time.setText("兑换时间：" + itemData.getAdd_time_format());
        }
    }
}
