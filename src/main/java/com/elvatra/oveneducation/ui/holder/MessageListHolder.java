/*
 * Binds a MessageListEntity into an item_message_list row: create wraps the inflated row in the
 * inner ViewHolder, initView finds the image and the two text views, and onBindData fills them and
 * keeps the entity. A click then starts MessageDetailActivity from the entity kept by the latest
 * bind, passing its key_id and title as extras.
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
import com.elvatra.oveneducation.ui.activity.message.MessageDetailActivity;
import com.elvatra.oveneducation.ui.entity.MessageListEntity;

/**
 * One article row. A tap opens the article.
 */
public class MessageListHolder extends IViewHolder {

    @Override
    public int getLayout() {
        return R.layout.item_message_list;
    }

    @Override
    protected XViewHolder create(View rootView, RecyclerView.Adapter adapter) {
        return new ViewHolder(rootView, adapter);
    }

    private class ViewHolder extends XViewHolder<MessageListEntity> {
        protected ImageView img;
        protected TextView title;
        protected TextView time;
        /**
         * The entity from the latest onBindData; a recycled row overwrites it, so onClick sends
         * the item the row shows now.
         */
        MessageListEntity m;

        ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void onClick(View v) {
            // MessageDetailActivity reads key_id with getIntExtra and shows title in its toolbar.
            Intent intent = new Intent(mContext, MessageDetailActivity.class);
            intent.putExtra("key_id", m.getKey_id());
            intent.putExtra("title", m.getTitle());
            mContext.startActivity(intent);
        }

        @Override
        protected void initView(View rootView) {
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
        }

        @Override
        protected void onBindData(MessageListEntity itemData) {
            m = itemData;
            // The entity's image path is joined to the host URL by plain concatenation, with no
            // separator added between them.
            X.image().loadCenterImage(mContext, XHostUrl.getHostUrl() + itemData.getImage(), img);
            title.setText(itemData.getTitle());
            time.setText(itemData.getAdd_time_format());
        }
    }
}
