package com.elvatra.oveneducation.ui.activity.mall;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;

/**
 * 商品大图: shows the image named by the img extra, a path on the host, over the whole screen.
 * A tap closes it.
 */
public class ImgActivity extends BaseActivity {

    protected ImageView img;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_img;
    }

    @Override
    protected void initView() {
        img = (ImageView) findViewById(R.id.img);
    }

    @Override
    protected void initListener() {
        img.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The whole picture is fitted to the screen, not cropped.
        Glide.with(this).load(XHostUrl.getHostUrl() + getIntent().getStringExtra("img")).fitCenter().into(img);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
