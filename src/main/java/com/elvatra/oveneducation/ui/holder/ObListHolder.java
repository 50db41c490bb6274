/*
 * Renders ObListEntity records as list rows showing a year, month-day, type icon, signed amount
 * and remark. A record whose status is null only hides the line view. Any other record shows the
 * line and fills the text and icon fields from the record.
 */
package com.elvatra.oveneducation.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.entity.ObListEntity;

public class ObListHolder extends IViewHolder {

    @Override
    public int getLayout() {
        return R.layout.item_water_list;
    }

    @Override
    protected XViewHolder create(View rootView, RecyclerView.Adapter adapter) {
        return new ViewHolder(rootView, adapter);
    }

    private class ViewHolder extends XViewHolder<ObListEntity> {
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
        ObListEntity m;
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
        protected void onBindData(ObListEntity itemData) {
            m = itemData;
            // status serves as the marker for a full row, and null means only the line is hidden.
            if (itemData.getStatus() == null) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
                // add_time_format must be at least 10 characters long. For a value shaped
                // yyyy-MM-dd HH:mm, substring(0, 4) gives yyyy and substring(5, 10) gives MM-dd. A
                // shorter string throws StringIndexOutOfBoundsException.
                year.setText(itemData.getAdd_time_format().substring(0, 4));
                time.setText(itemData.getAdd_time_format().substring(5, 10));

                // type must be non-null here. Only "1" and "2" set an icon, and any other value
                // leaves the ImageView's current image in place.
                if (itemData.getType().equals("1")) {
                    type.setImageResource(R.mipmap.ic_shops);
                } else if (itemData.getType().equals("2")) {
                    type.setImageResource(R.mipmap.ic_vode);
                }
                // status "1" is income, anything else is spent
                if (itemData.getStatus().equals("1")) {
                    num.setText(itemData.getNumber());
                } else {
                    // number is shown as stored with a minus sign in front, so "30" displays as
                    // "-30".
                    num.setText("-" + itemData.getNumber());
                }

                why.setText(itemData.getRemark());
            }
        }
    }
}
