/*
 * Shows a water amount from the "water" intent extra above a list that WaterListPresenter fills
 * through getRecyclerView. The presenter is initialised in initData and refreshed in onResume
 * whenever it exists, so coming back from ChargesCenterActivity, which the charges button opens
 * after logging an analytics event, reloads the list.
 */
package com.elvatra.oveneducation.ui.activity.paylist;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.mvpview.base.IWaterListView;
import com.elvatra.oveneducation.ui.presenter.base.WaterListPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WaterListActivity extends BaseActivity<WaterListPresenter> implements IWaterListView, View.OnClickListener {


    private List<String> mDatas;
    private ImageView img, img1;
    private String water;

    @Override
    protected WaterListPresenter createPresenter() {
        return new WaterListPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_water_list;
    }
    XRecyclerView xRecyclerView;
    @Override
    public void requestSuccess() {

    }

    protected AppBarLayout appBar;
    protected Toolbar toolbar1;
    protected ImageView back;
    private TextView charges, title;

    @Override
    protected void initView() {
        // Read here so that initData can put it into the title.
        water = getIntent().getStringExtra("water");
        img = (ImageView) findViewById(R.id.iv_avatar);
        img1 = (ImageView) findViewById(R.id.img);
        xRecyclerView = (XRecyclerView) findViewById(R.id.list);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
        back = (ImageView) findViewById(R.id.back);
        charges = (TextView) findViewById(R.id.charges);
        title = (TextView) findViewById(R.id.title);
    }

    @Override
    protected void onResume() {
        // Skips the refresh if the presenter has not been created yet.
        if (mPresenter != null) {
            mPresenter.refresh();
        }
        super.onResume();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        charges.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.init();
        // The spaces between characters are part of the displayed text; a water value of "5" shows
        // 您 有 5L 太 空 水.
        title.setText("您 有 "+water+"L 太 空 水");
    }

    /**
     * The presenter reaches the list through this method to fill and refresh it.
     */
    @Override
    public XRecyclerView getRecyclerView() {
        return xRecyclerView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            musicUtil.TouchMusic();
            finish();
        } else if (v.getId() == R.id.charges) {
            // Records a recharge analytics event before the charges screen opens.
            MobclickAgent.onEvent(mContext,"recharged");
            Intent intent = new Intent(this, ChargesCenterActivity.class);
            startActivity(intent);
        }
    }
}
