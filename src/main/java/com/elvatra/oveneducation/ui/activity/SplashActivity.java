package com.elvatra.oveneducation.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.elvatra.oveneducation.CommonInfo;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.entity.AdEntity;
import com.elvatra.oveneducation.ui.mvpview.base.SplashView;
import com.elvatra.oveneducation.ui.presenter.base.SplashPresenter;

import java.io.File;
import java.util.List;

/**
 * 启动页: a plain splash while SplashPresenter caches the splash ads, then the intro video. The
 * first ad whose image is downloaded is shown in its place while the splash lasts.
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView {
    private ImageView ad;
    private final Handler handler = new Handler();

    /**
     * Shows the first downloaded ad; until there is one, looks again every 100 ms.
     */
    private final Runnable showAd = new Runnable() {
        @Override
        public void run() {
            List<AdEntity> ads = CommonInfo.getInstance().getAd();
            for (int i = 0; ads != null && i < ads.size(); i++) {
                if (ads.get(i).getDownloadPath() != null) {
                    ad.setImageURI(Uri.fromFile(new File(ads.get(i).getDownloadPath())));
                    ad.setVisibility(View.VISIBLE);
                    return;
                }
            }
            handler.postDelayed(this, 100);
        }
    };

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
        ad = (ImageView) findViewById(R.id.ad);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mPresenter.getAd();
        handler.post(showAd);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(showAd);
                startActivity(new Intent(SplashActivity.this, StartVideoActivity.class));
                finish();
            }
        }, 2000);
    }
}
