/*
 * Lists the user's orders in an XRecyclerView through OrderListPresenter and offers a
 * customer-service link. initData calls the presenter's init, onResume calls refresh each time the
 * screen returns, and getRecyclerView exposes the list through the IOrderListView contract.
 */
package com.elvatra.oveneducation.ui.activity.mall;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.activity.login.FeedBackActivity;
import com.elvatra.oveneducation.ui.mvpview.base.IOrderListView;
import com.elvatra.oveneducation.ui.presenter.base.OrderListPresenter;
import com.umeng.analytics.MobclickAgent;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity<OrderListPresenter> implements View.OnClickListener, IOrderListView {
    protected XRecyclerView recyclerview;
    protected ImageView back;
    protected TextView dingdan;

    @Override
    protected OrderListPresenter createPresenter() {
        return new OrderListPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initView() {
        back = (ImageView) findViewById(R.id.back);
        dingdan = (TextView) findViewById(R.id.dingdan);
        recyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void initListener() {
        dingdan.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        if (mPresenter != null) {
            // Runs on every resume, so the list is reloaded each time the screen comes back to the
            // front.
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
        if (view.getId() == R.id.back) {
            musicUtil.TouchMusic();
            finish();
        } else if (view.getId() == R.id.dingdan) {
            MobclickAgent.onEvent(mContext,"custom_service");
            Intent intent=new Intent(this, FeedBackActivity.class);
            intent.putExtra("type","1");
            startActivity(intent);
        }
    }

    @Override
    public void requestSuccess() {

    }

    @Override
    public XRecyclerView getRecyclerView() {
        return recyclerview;
    }

}
