/*
 * Shows an about menu whose three text entries each open another screen and whose back image
 * closes it. initView looks the views up before initListener registers this activity as their
 * single click handler, and onClick dispatches on the view id; createPresenter returns null.
 */
package com.elvatra.oveneducation.ui.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {


    protected ImageView back;
    protected TextView tiaokuan;
    protected TextView guanyu;
    protected TextView fankui;
    protected TextView name;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        back = (ImageView) findViewById(R.id.back);
        name = (TextView) findViewById(R.id.name);
        tiaokuan = (TextView) findViewById(R.id.tiaokuan);
        guanyu = (TextView) findViewById(R.id.guanyu);
        fankui = (TextView) findViewById(R.id.fankui);
    }

    @Override
    protected void initListener() {
        fankui.setOnClickListener(this);
        guanyu.setOnClickListener(this);
        tiaokuan.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Each entry starts a new screen and leaves this one on the stack; only back plays the touch
     * sound and finishes. The type extra tells the target what to show: the terms entry opens
     * RulerActivity with "1", and the feedback entry opens FeedBackActivity with "2", which that
     * screen reads to pick its feedback title.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            musicUtil.TouchMusic();
            finish();
        } else if (v.getId() == R.id.tiaokuan) {//用户条款
            Intent intent = new Intent(this, RulerActivity.class);
            intent.putExtra("type", "1");
            startActivity(intent);
        } else if (v.getId() == R.id.guanyu) {//关于介绍
            Intent intent = new Intent(this, AboutOwen.class);
            startActivity(intent);
        } else if(v.getId() == R.id.fankui) {//意见反馈
            Intent intent = new Intent(this, FeedBackActivity.class);
            intent.putExtra("type","2");
            startActivity(intent);
        }

    }
}
