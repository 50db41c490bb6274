/*
 * Builds a recycler row for a ChargesEntity through the framework's IViewHolder, which supplies
 * the layout and creates the inner ViewHolder. Binding writes the water amount with an L suffix
 * and the price with 元, and picks the background from isSelect. A tap posts an ItemEvent tagged
 * Charges with the row's adapter position on the default EventBus and changes no selection itself.
 */
package com.elvatra.oveneducation.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.event.ItemEvent;
import com.elvatra.oveneducation.ui.entity.ChargesEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * One recharge package, highlighted while selected. A tap tells ChargesCenterActivity which
 * package to select.
 */
public class ChargesCenterHolder extends IViewHolder {

    @Override
    public int getLayout() {
        return R.layout.item_charges_center;
    }

    @Override
    protected XViewHolder create(View rootView, RecyclerView.Adapter adapter) {
        return new ViewHolder(rootView, adapter);
    }

    private class ViewHolder extends XViewHolder<ChargesEntity> {
        protected LinearLayout ll;
        protected TextView water;
        protected TextView money;

        ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void onClick(View v) {
            // The event carries only the position, so the subscriber looks the package up in its
            // own list; getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is
            // being removed or a layout is pending.
            ItemEvent event = new ItemEvent();
            event.setActivity(ItemEvent.ACTIVITY.Charges);
            event.setPosition(getAdapterPosition());
            EventBus.getDefault().post(event);
        }

        @Override
        protected void initView(View rootView) {
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            water = (TextView) itemView.findViewById(R.id.water);
            money = (TextView) itemView.findViewById(R.id.money);
        }

        @Override
        protected void onBindData(ChargesEntity itemData) {
            // ad_water is the amount this package gives on Android; ios_water is for iOS.
            water.setText(itemData.getAd_water() + "L");
            // With the water line above, a package with ad_water 100 and ow_money 30 shows "100L"
            // and "30元".
            money.setText(itemData.getOw_money() + "元");
            // A selected row gets the nostroke background, any other the stroke one; the row only
            // changes when it is bound again, so whoever changes the selection must notify the
            // adapter.
            ll.setBackgroundResource(itemData.isSelect() ? R.drawable.bg_cs_radius5_nostroke : R.drawable.bg_gary_radius5_stroke);
        }
    }
}
