/*
 * Binds WaterListEntity records to rows showing a year, month-day, type icon, amount in litres and
 * note. A record whose changes value is null only hides the line view. Any other record shows the
 * line and fills every field from the record.
 */
package com.elvatra.oveneducation.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.entity.WaterListEntity;

public class WaterListHolder extends IViewHolder {

    @Override
    public int getLayout() {
        return R.layout.item_ob_list;
    }

    @Override
    protected XViewHolder create(View rootView, RecyclerView.Adapter adapter) {
        return new ViewHolder(rootView, adapter);
    }

    private class ViewHolder extends XViewHolder<WaterListEntity> {
        protected View rootView;
        protected TextView year;
        protected TextView time;
        protected TextView why;
        protected ImageView type;
        protected TextView num;
        protected TextView price;
        protected ImageView img;
        protected TextView name;
        protected TextView title;
        WaterListEntity m;
        protected View line;

        ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        protected void initView(View rootView) {
            year = (TextView) itemView.findViewById(R.id.year);
            time = (TextView) itemView.findViewById(R.id.time);
            type = (ImageView) itemView.findViewById(R.id.type);
            num = (TextView) itemView.findViewById(R.id.num);
            why = (TextView) itemView.findViewById(R.id.why);
            line = itemView.findViewById(R.id.line);
        }

        @Override
        protected void onBindData(WaterListEntity itemData) {
            m = itemData;
            // changes serves as the marker for a full row, and null means only the line is hidden.
            if (itemData.getChanges() == null) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
                // add_time_format must be at least 10 characters long. For a value shaped
                // yyyy-MM-dd HH:mm, this gives yyyy and MM-dd. A shorter string throws
                // StringIndexOutOfBoundsException.
                year.setText(itemData.getAdd_time_format().substring(0, 4));
                time.setText(itemData.getAdd_time_format().substring(5, 10));

                // type must be non-null here. Type "1" shows the recharge icon and "2" the video
                // icon. Any other value leaves the previous image in place.
                if (itemData.getType().equals("1")) {
                    type.setImageResource(R.mipmap.ic_recharge);
                } else if (itemData.getType().equals("2")) {
                    type.setImageResource(R.mipmap.ic_vode);
                }
                // The unit is appended with no sign handling, so "5" shows as "5L" and "-5" as
                // "-5L".
                num.setText(itemData.getChanges() + "L");
                why.setText(itemData.getNote());

            }
        }
    }
}
