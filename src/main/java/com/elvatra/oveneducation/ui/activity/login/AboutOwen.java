/*
 * Displays a server-hosted introduction page in a WebView under a decorative image stretched to
 * the window width. initData builds the page address from the framework host URL and loads it, and
 * the WebViewClient keeps every link the user follows inside the same WebView. The image is
 * resized in onWindowFocusChanged, which runs after the window is laid out and again on every
 * later focus gain or loss.
 */
package com.elvatra.oveneducation.ui.activity.login;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.utils.Utils;

/**
 * 关于介绍页面
 */
public class AboutOwen extends BaseActivity implements View.OnClickListener {


    protected WebView web;
    protected ImageView back;
    private String url1;
    protected ImageView mountain;
    int window_width;
    int mountain_high;
    int mountain_weight;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        window_width = Utils.getWindowsWidth(this);
        ViewGroup.LayoutParams param = mountain.getLayoutParams();
        param.width = window_width;
        // Height keeps a 2484:495 aspect ratio; the float cast matters because integer division
        // would give 0 for any width under 2484. Example: width 1080 gives 1080/2484*495 ≈ 215.2,
        // truncated to 215.
        param.height = (int) ((float) window_width/2484*495);
        mountain.setLayoutParams(param);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_about_owen;
    }

    @Override
    protected void initView() {
        mountain = (ImageView) findViewById(R.id.mountain);
        back = (ImageView) findViewById(R.id.back);
        web = (WebView) findViewById(R.id.web);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        url1 = XHostUrl.getHostUrl() + "index.php/app/yyowpublic/public_text.html?type=2";
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps navigation in this WebView
                // instead of handing it to another app, and url1 tracks the last requested
                // address.
                url1 = url;
                view.loadUrl(url1);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        web.loadUrl(url1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            musicUtil.TouchMusic();
            finish();
        }
    }
}
