/*
 * Shows a coin balance from the "euro" intent extra above a list that ObListPresenter fills
 * through getRecyclerView. The presenter is initialised in initData and refreshed in onResume
 * whenever it exists, so coming back from ChargesCenterActivity, which the charges button opens,
 * reloads the list.
 */
package com.elvatra.oveneducation.ui.activity.paylist;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.mvpview.base.IWaterListView;
import com.elvatra.oveneducation.ui.presenter.base.ObListPresenter;

import java.util.List;

public class ObListActivity extends BaseActivity<ObListPresenter> implements IWaterListView, View.OnClickListener {


    private List<String> mDatas;
    private ImageView img, img1;
    XRecyclerView xRecyclerView;

    @Override
    protected ObListPresenter createPresenter() {
        return new ObListPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_ob_list;
    }

    @Override
    public void requestSuccess() {
    }

    protected AppBarLayout appBar;
    protected Toolbar toolbar1;
    protected ImageView back;
    private TextView charges, tv_euro;
    private String euro;

    @Override
    protected void initView() {
        // The extra is read before initData uses it; it is null when the starting intent does not
        // carry it.
        euro = getIntent().getStringExtra("euro");
        img = (ImageView) findViewById(R.id.iv_avatar);
        img1 = (ImageView) findViewById(R.id.img);
        xRecyclerView = (XRecyclerView) findViewById(R.id.list);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
        back = (ImageView) findViewById(R.id.back);
        charges = (TextView) findViewById(R.id.charges);
        tv_euro = (TextView) findViewById(R.id.euro);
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
        // isEmpty covers both null and "", so either shows a balance of 0; "12" would show
        // 您有12欧文币.
        if (TextUtils.isEmpty(euro)) {
            tv_euro.setText("您有0欧文币");
        } else {
            tv_euro.setText("您有" + euro + "欧文币");
        }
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
        // Plays the touch sound and then closes the screen.
        if (v.getId() == R.id.back) {
            musicUtil.TouchMusic();
            finish();
        } else if (v.getId() == R.id.charges) {
            Intent intent = new Intent(this, ChargesCenterActivity.class);
            startActivity(intent);
        }
    }
}
