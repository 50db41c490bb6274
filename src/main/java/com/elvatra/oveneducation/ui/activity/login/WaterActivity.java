/*
 * Shows the water granted on first login by taking the "water" extra and appending "L 太空水", so "5"
 * shows as "5L 太空水", and plays the water sound. Confirming opens TreeActivity.
 */
package com.elvatra.oveneducation.ui.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.activity.tree.TreeActivity;

/**
 * 首次登录赠送太空水: shows the "water" extra with the water sound; its button opens the tree.
 */
public class WaterActivity extends BaseActivity implements View.OnClickListener {
    protected TextView water;
    protected TextView sure;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_water;
    }

    @Override
    protected void initView() {
        water = (TextView) findViewById(R.id.water);
        sure = (TextView) findViewById(R.id.sure);
    }

    @Override
    protected void initListener() {
        sure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        water.setText(getIntent().getStringExtra("water") + "L 太空水");
        musicUtil.WaterMusic();
    }

    @Override
    public void onClick(View view) {
        // The sure button is the only view given this listener here, and the id check keeps any
        // other click from navigating.
        if (view.getId() == R.id.sure) {
            startActivity(new Intent(this, TreeActivity.class));
            // Finishing removes the gift screen, so back from the tree does not show it again.
            finish();
        }
    }
}
