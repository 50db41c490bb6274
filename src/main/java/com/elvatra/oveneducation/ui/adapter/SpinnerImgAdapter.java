package com.elvatra.oveneducation.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvatra.oveneducation.R;

/**
 * Adapter showing the two ways to pay for goods as icons in item_spinner_img rows: 欧币 first,
 * then 太空水, in the order of the detail screen's types "1" and "2".
 */
public class SpinnerImgAdapter extends BaseAdapter {
        private Activity activity;
        private int[] images = new int[]{R.mipmap.ic_obshop, R.mipmap.ic_tks};

        public SpinnerImgAdapter(Activity activity) {
                this.activity = activity;
        }

        @Override
        public int getCount() {
                return images.length;
        }

        @Override
        public Object getItem(int i) {
                return images[i];
        }

        @Override
        public long getItemId(int i) {
                return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
                if (convertView == null) {
                        convertView = LayoutInflater.from(activity).inflate(R.layout.item_spinner_img, viewGroup, false);
                }
                ImageView img = convertView.findViewById(R.id.img);
                img.setImageResource(images[position]);
                return convertView;
        }
}
