/*
 * Lists the TracesBean entries of an order detail, one item_shiping row each. setData stores the
 * caller's list and refreshes, and getCount shows at most 50 rows. getView fills each row with the
 * entry's station text and time, or hides them when there is no station text. getItem and
 * getItemId return fixed values, so nothing here maps a row back to its object.
 */
package com.elvatra.oveneducation.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.entity.OrderDetailEntity;

import java.util.List;

public class ShippingAdapter extends BaseAdapter {
        private Activity activity;

        public ShippingAdapter(Activity activity) {
                this.activity = activity;
        }


        @Override
        public int getCount() {
                // Only the first 50 entries are shown, e.g. a list of 73 traces gives 50 rows, and
                // a null list gives 0.
                int count = 0;
                if (data != null) {
                        if (data.size() <= 50) {
                                count = data.size();
                        } else {
                                count = 50;
                        }
                } else {
                        count = 0;
                }
                return count;
        }

        @Override
        public Object getItem(int i) {
                return null;
        }

        @Override
        public long getItemId(int i) {
                return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
                if (convertView == null) {
                        // A recycled row is reused as it is; when none is given, a new row is
                        // inflated without a parent.
                        convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shiping, null);
                }

                LinearLayout view = convertView.findViewById(R.id.ll);
                ImageView img = convertView.findViewById(R.id.gou);
                TextView content = convertView.findViewById(R.id.content);
                TextView time = convertView.findViewById(R.id.time);

                OrderDetailEntity.KdBean.TracesBean tracesBean = data.get(position);

                // Rows with station text show the gou image, the text and the time. A null station
                // hides all three but leaves the ll container visible, so the row still takes
                // space.
                if (tracesBean.getAcceptStation()!=null) {
                        img.setVisibility(View.VISIBLE);
                        content.setVisibility(View.VISIBLE);
                        time.setVisibility(View.VISIBLE);
                        content.setText(tracesBean.getAcceptStation());
                        time.setText(tracesBean.getAcceptTime());
                } else {

                        img.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                        time.setVisibility(View.GONE);

                }




                return convertView;
        }

       /**
        * Assigned only through setData; until then it is null, which getCount treats as empty.
        */
       List<OrderDetailEntity.KdBean.TracesBean> data;
        public  void  setData(List<OrderDetailEntity.KdBean.TracesBean> data){
                this.data=data;
                notifyDataSetChanged();
        }

       public void  clear(){
               // Empties the caller's own list in place, because setData keeps the reference;
               // setData must have been called with a non-null list first.
               data.clear();
               notifyDataSetChanged();
       }

}
