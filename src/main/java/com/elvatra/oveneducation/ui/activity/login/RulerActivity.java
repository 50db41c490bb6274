/*
 * Shows a text page from the app's host server in a WebView, above a mountain image scaled to the
 * window width. The "type" extra picks the mode: "1" shows back and hides sure. Otherwise sure
 * returns result code 1 with type "1" to the caller. Links tapped in the page load in the same
 * WebView.
 */
package com.elvatra.oveneducation.ui.activity.login;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.utils.Utils;

public class RulerActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_ruler;
    }

    protected WebView web;
    protected TextView sure;
    private String url1;
    protected ImageView mountain;
    protected ImageView back;
    int mountain_weight;
    int mountain_high;
    int window_width;
    private String type;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs after layout whenever focus changes, so the window width is available; for example
        // a width of 1080 gives a height of 1080 / 2484f * 495, about 215.2, which the cast makes
        // 215, while integer division would give 0.
        window_width = Utils.getWindowsWidth(this);
        // Scale the mountain image to the window width, keeping its 2484x495 aspect ratio
        ViewGroup.LayoutParams layoutParams = mountain.getLayoutParams();
        layoutParams.width = window_width;
        layoutParams.height = (int) (window_width / 2484f * 495);
        mountain.setLayoutParams(layoutParams);
    }

    @Override
    protected void initView() {
        // Only the exact string "1" switches to back-button mode; any other value keeps sure
        // visible.
        type = getIntent().getStringExtra("type");
        web = (WebView) findViewById(R.id.web);
        sure = (TextView) findViewById(R.id.sure);
        mountain = (ImageView) findViewById(R.id.mountain);
        back = (ImageView) findViewById(R.id.back);
        if (type.equals("1")) {
            back.setVisibility(View.VISIBLE);
            sure.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        sure.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The page address is the server host followed by a fixed path and query.
        url1 = XHostUrl.getHostUrl() + "index.php/app/yyowpublic/public_text.html?type=1";
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps the followed link inside this WebView and
                // records it in url1.
                url1 = url;
                view.loadUrl(url);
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
    public void onClick(View view) {
        if (view.getId() == R.id.sure) {
            Intent intent = new Intent();
            intent.putExtra("type", "1");
            // The caller receives result code 1 with type "1" in its onActivityResult.
            setResult(1, intent);
            finish();
        } else if (view.getId() == R.id.back) {
            musicUtil.TouchMusic();
            finish();
        }
    }
}
