/*
 * Binds FruitDetail items to rows holding a FruitView3 and a title. Before handing the item to the
 * view, onBindData sets the item's drawable resource from its ys field, so the picture the view
 * draws depends on that flag.
 */
package com.elvatra.oveneducation.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.tree.view.FruitView3;
import com.elvatra.oveneducation.ui.entity.FruitDetail;

public class MessageVideoHolder extends IViewHolder {

    @Override
    public int getLayout() {
        return R.layout.item_msg_vedio_list;
    }

    @Override
    protected XViewHolder create(View rootView, RecyclerView.Adapter adapter) {
        return new ViewHolder(rootView, adapter);
    }

    private class ViewHolder extends XViewHolder<FruitDetail> {
        protected View rootView;
        protected TextView name;
        protected FruitView3 fu;


        ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        protected void initView(View rootView) {
            fu = (FruitView3) itemView.findViewById(R.id.fu);
            name= (TextView) itemView.findViewById(R.id.name);
        }

        @Override
        protected void onBindData(FruitDetail itemData) {
            // TextUtils.equals accepts null, so a null ys goes to the else branch. Any value other
            // than "1" also gets the watermelon picture.
            if(TextUtils.equals(itemData.getYs(),"1")){
                // The item passed in is changed itself, so the resource stays set on it after
                // binding.
                itemData.setResource(R.mipmap.pic_prospect);
            }else{
                itemData.setResource(R.mipmap.pic_watermelon);
            }

            fu.setFruitDetail(itemData);
            name.setText(itemData.getTitle());
        }
    }
}
