package com.elvatra.oveneducation.ui.activity;

import android.content.Intent;
import android.os.Handler;

import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.mvpview.base.SplashView;
import com.elvatra.oveneducation.ui.presenter.base.SplashPresenter;

/**
 * 启动页: a plain splash while SplashPresenter caches the splash ads, then the intro video.
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView {

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mPresenter.getAd();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, StartVideoActivity.class));
                finish();
            }
        }, 2000);
    }
}
