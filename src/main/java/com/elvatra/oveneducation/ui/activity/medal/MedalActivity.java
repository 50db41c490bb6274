/*
 * Shows a single medal picture at full size, with no presenter, since createPresenter returns
 * null. initData reads the image name from the "img" extra, turns it into a URL with
 * Constant.getImageUrl and loads it centred into the medal view. The back image is the only
 * clickable view, and it closes the screen.
 */
package com.elvatra.oveneducation.ui.activity.medal;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;

/**
 * 展示大图勋章
 */
public class MedalActivity extends BaseActivity {

    protected ImageView imageBack;
    protected ImageView imageLight;
    protected ImageView imageMedal;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_medal;
    }

    @Override
    protected void initView() {
        imageBack = (ImageView) findViewById(R.id.image_back);
        imageLight = (ImageView) findViewById(R.id.image_light);
        imageMedal = (ImageView) findViewById(R.id.image_medal);
    }

    @Override
    protected void initListener() {
        imageBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String img=getIntent().getStringExtra("img");
        // A missing or empty extra skips the load, so the medal view keeps whatever the layout
        // gives it.
        if(!TextUtils.isEmpty(img)){
            X.image().loadCenterImage(mContext, Constant.getImageUrl(img),imageMedal);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back: //返回
                finish();
                break;
            default:
                break;
        }
    }
}
