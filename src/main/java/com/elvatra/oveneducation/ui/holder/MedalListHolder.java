/*
 * Binds MedalEntity items to list rows, and each row shows only a medal picture. create wraps each
 * inflated row in the inner ViewHolder. Its initView finds the ImageView. Its onBindData uses the
 * is_get flag to choose image2 or image, then loads that path after the host URL.
 */
package com.elvatra.oveneducation.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.entity.MedalEntity;

public class MedalListHolder extends IViewHolder {

    @Override
    public int getLayout() {
        return R.layout.item_meadle_list;
    }

    @Override
    protected XViewHolder create(View rootView, RecyclerView.Adapter adapter) {
        return new ViewHolder(rootView, adapter);
    }

    private class ViewHolder extends XViewHolder<MedalEntity> {
        protected View rootView;
        protected ImageView img;
        protected TextView name;
        protected TextView time;
        protected TextView title;
        protected TextView price;
        MedalEntity m;


        ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        protected void initView(View rootView) {
            // Only img is looked up, so the TextView fields stay null and binding must not touch
            // them.
            img = (ImageView) itemView.findViewById(R.id.img);
        }

        @Override
        protected void onBindData(MedalEntity itemData) {
            // Keeps the bound medal, and the image paths below are read through it.
            m = itemData;
            // The row view may have shown another medal: its picture (or pending load) goes first.
            Glide.clear(img);
            // obtained medals use image2, the others use image
            if (itemData.getIs_get() == 1) {
                // An empty or null path requests no load, so img stays blank.
                if(!TextUtils.isEmpty(m.getImage2())){
                    // The stored path is appended to the host URL as it is, with no separator
                    // added, so host plus "/a.png" is loaded.
                    X.image().loadCenterImage(mContext, XHostUrl.getHostUrl() + m.getImage2(), img);
                }
            } else {
                if(!TextUtils.isEmpty(m.getImage())){
                    X.image().loadCenterImage(mContext, XHostUrl.getHostUrl() + m.getImage(), img);
                }
            }
        }
    }
}
