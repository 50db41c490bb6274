/*
 * Runs the mall goods-list screen, which pairs a list view with GoodsListPresenter. initView looks
 * up the back button, the order link and the XRecyclerView, and getRecyclerView hands that list to
 * the presenter side. initData calls the presenter's init, and each onResume calls refresh before
 * the base class resumes. Back plays a touch sound and closes the screen; the order link logs an
 * analytics event and opens OrderListActivity.
 */
package com.elvatra.oveneducation.ui.activity.mall;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.mvpview.base.IGoodsListView;
import com.elvatra.oveneducation.ui.presenter.base.GoodsListPresenter;
import com.umeng.analytics.MobclickAgent;

/**
 * 商城商品
 */

public class GoodsListActivity extends BaseActivity<GoodsListPresenter> implements View.OnClickListener, IGoodsListView {
    protected ImageView back;
    protected TextView dingdan;
    protected XRecyclerView recyclerview;

    @Override
    protected GoodsListPresenter createPresenter() {
        return new GoodsListPresenter();
    }




    @Override
    protected int getLayout() {
        return R.layout.activity_goods_list;
    }

    @Override
    protected void initView() {
        back =  findViewById(R.id.back);
        dingdan =  findViewById(R.id.dingdan);
        recyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void initListener() {
        dingdan.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        // The null check skips the refresh when no presenter is in place, so resuming cannot fail
        // on it.
        if (mPresenter != null) {
            mPresenter.refresh();
        }
        super.onResume();
    }

    @Override
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.init();
        }

    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, so the view id picks the branch; any other id does
        // nothing.
        if (view.getId() == R.id.back){
            musicUtil.TouchMusic();
            finish();
        }else if (view.getId() == R.id.dingdan){
            MobclickAgent.onEvent(mContext, "order_list");
            Intent intent=new Intent(this,OrderListActivity.class);
            startActivity(intent);

        }
    }

    @Override
    public void requestSuccess() {

    }

    /**
     * Returns the list found in initView, or null if initView has not run yet.
     */
    @Override
    public XRecyclerView getRecyclerView() {
        return recyclerview;
    }
}
