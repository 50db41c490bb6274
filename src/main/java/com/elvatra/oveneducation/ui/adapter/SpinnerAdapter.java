/*
 * Shows a list of strings as one item_text row each. setData replaces the list and refreshes the
 * view, and getCount limits the rows to 50.
 */
package com.elvatra.oveneducation.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvatra.oveneducation.R;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {
        private Activity activity;

        public SpinnerAdapter(Activity activity) {
                this.activity = activity;
        }


        @Override
        public int getCount() {
                // A null list gives 0 rows, and a longer list shows only its first 50 entries.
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
                        convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_text, null);
                }
                TextView text = convertView.findViewById(R.id.text);

                // String concatenation renders a null entry as the text "null" instead of
                // throwing.
                text.setText(""+data.get(position));



                return convertView;
        }

        List<String> data;
        public  void  setData(List<String> data){
                this.data=data;
                notifyDataSetChanged();
        }
}
