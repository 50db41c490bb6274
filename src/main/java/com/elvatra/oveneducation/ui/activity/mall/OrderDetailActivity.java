/*
 * Shows one order's goods and its shipping state, and lets the user confirm receipt. The order id
 * comes in as the int extra "key_id", and OrderDetailPresenter does the loading and the confirm
 * call. setGoods fills the text fields, chooses a status line from the courier state and loads the
 * goods picture. Two tabs share one ListViewForScrollView: wlxx shows the goods block and hides
 * the list, and wlgz hides the goods block and lists the stored traces. Each tap on a tab builds a
 * fresh ShippingAdapter and recolours both tabs.
 */
package com.elvatra.oveneducation.ui.activity.mall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.adapter.ShippingAdapter;
import com.elvatra.oveneducation.ui.entity.OrderDetailEntity;
import com.elvatra.oveneducation.ui.mvpview.base.IOrderDetailView;
import com.elvatra.oveneducation.ui.presenter.base.OrderDetailPresenter;
import com.elvatra.oveneducation.utils.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity<OrderDetailPresenter> implements IOrderDetailView, View.OnClickListener {
    protected TextView sure;
    protected TextView goodsName;
    protected TextView goodsNum;
    protected TextView type;
    protected TextView from;
    protected TextView num;
    protected LinearLayout top;
    protected TextView wlxx;
    protected TextView wlgz;
    protected ListViewForScrollView listview;
    /**
     * The order id from the launching intent; it is 0 when the extra is missing.
     */
    private int key_id;
    protected ImageView back;
    protected ImageView img;
    private LinearLayout goodsinfo;


    @Override
    protected OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        key_id = getIntent().getIntExtra("key_id", 0);

        goodsinfo = (LinearLayout) findViewById(R.id.goodsinfo);
        back = (ImageView) findViewById(R.id.back);
        img = (ImageView) findViewById(R.id.img);
        type = (TextView) findViewById(R.id.type);
        num = (TextView) findViewById(R.id.num);
        sure = (TextView) findViewById(R.id.sure);
        from = (TextView) findViewById(R.id.from);
        goodsName = (TextView) findViewById(R.id.goods_name);
        goodsNum = (TextView) findViewById(R.id.goods_num);
        top = (LinearLayout) findViewById(R.id.top);
        wlxx = (TextView) findViewById(R.id.wlxx);
        wlgz = (TextView) findViewById(R.id.wlgz);
        listview = (ListViewForScrollView) findViewById(R.id.listview);
        // Taking focus away keeps the list from claiming focus, so the enclosing scroll view does
        // not jump down to it.
        listview.setFocusable(false);
    }

    @Override
    protected void initListener() {
        wlgz.setOnClickListener(this);
        wlxx.setOnClickListener(this);
        sure.setOnClickListener(this);
        // Back has its own listener, so the shared onClick below never sees R.id.back.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        // The result comes back through setGoods. The presenter reads the order id via getID.
        mPresenter.requestOrder();

    }

    @Override
    public void requestSuccess() {

    }

    @Override
    public String getID() {
        // Appending "" turns the int into text, for example 42 becomes "42", or "0" when no id was
        // passed.
        return key_id + "";
    }

    /**
     * Used by the wlgz tab, which replaces it with a new adapter on every tap.
     */
    ShippingAdapter shippingAdapter;
    @Override
    public void setGoods(OrderDetailEntity orderDetailEntity) {
        // The entity is kept so that a later wlgz tap can list its traces.
        this.orderDetailEntity = orderDetailEntity;
        goodsName.setText(orderDetailEntity.getGoods().getGoods_name());
        goodsNum.setText(orderDetailEntity.getGoods().getShipping_num());
        // The courier state is compared as text. "2" is in transit, "3" is signed for and "4" is a
        // problem parcel. Any other value shows the no-info line and clears the waybill number and
        // the source.
        if (orderDetailEntity.getKd().getState().equals("2")) {//在途
            type.setText("物流状态：在途中");
            num.setText("运单号：" + orderDetailEntity.getGoods().getShipping_code());
            from.setText("信息来源：" + orderDetailEntity.getGoods().getShipping_name());
        } else if (orderDetailEntity.getKd().getState().equals("3")) {//签收
            type.setText("物流状态：已签收");
            // Only the signed state changes the sure button's text and background. The other
            // states leave the button as the layout defines it.
            sure.setText("已收货");
            num.setText("运单号：" + orderDetailEntity.getGoods().getShipping_code());
            from.setText("信息来源：" + orderDetailEntity.getGoods().getShipping_name());
            sure.setBackground(getResources().getDrawable(R.drawable.bg_gary_radius5_stroke));
        } else if (orderDetailEntity.getKd().getState().equals("4")) {//问题件
            type.setText("物流状态：问题件");
            num.setText("运单号：" + orderDetailEntity.getGoods().getShipping_code());
            from.setText("信息来源：" + orderDetailEntity.getGoods().getShipping_name());
        } else {
            type.setText("物流状态：暂无物流信息");
            num.setText("");
            from.setText("");
        }
        // The goods image path is relative, so the host URL is put in front of it.
        X.image().loadCenterImage(mContext, XHostUrl.getHostUrl() + orderDetailEntity.getGoods().getImage(), img);
    }

    /**
     * Stays null until setGoods runs. Until then the wlgz tab shows the blank row of an order
     * without traces.
     */
    OrderDetailEntity orderDetailEntity;

    /**
     * Adapter of the wlxx tab. It gets one blank trace even though the list is hidden on that tab.
     */
    ShippingAdapter shippingAdapter1;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.wlxx) {
            MobclickAgent.onEvent(mContext,"goods_info");
            // On the goods tab the goods block is shown and the list is hidden. wlxx takes the
            // filled accent colours and wlgz the outlined style; the wlgz branch swaps them back.
            goodsinfo.setVisibility(View.VISIBLE);
            wlxx.setTextColor(getResources().getColor(R.color.color_white));
            wlxx.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            wlgz.setTextColor(getResources().getColor(R.color.colorAccent));
            wlgz.setBackground(getResources().getDrawable(R.drawable.bg_cs_radius5_nostroke));
            listview.setVisibility(View.GONE);

            shippingAdapter1 = new ShippingAdapter(OrderDetailActivity.this);
            listview.setAdapter(shippingAdapter1);
            List<OrderDetailEntity.KdBean.TracesBean> traces = new ArrayList<>();
            traces.add(new OrderDetailEntity.KdBean.TracesBean());
            shippingAdapter1.setData(traces);

        } else if (view.getId() == R.id.wlgz) {
            MobclickAgent.onEvent(mContext,"logistics");
            goodsinfo.setVisibility(View.GONE);

            shippingAdapter = new ShippingAdapter(OrderDetailActivity.this);
            listview.setAdapter(shippingAdapter);

            // With no traces, or no order loaded yet, one blank TracesBean is shown instead, so the
            // list still renders exactly one row. The loop runs once.
            if(orderDetailEntity != null && orderDetailEntity.getKd().getTraces().size()>0){
                shippingAdapter.setData(orderDetailEntity.getKd().getTraces());
            }else {
                List<OrderDetailEntity.KdBean.TracesBean> traces = new ArrayList<>();
                for (int i = 0; i < 1; i++) {
                    traces.add(new OrderDetailEntity.KdBean.TracesBean());
                }
                shippingAdapter.setData(traces);
            }
            // The list is made visible only after its new adapter has data, so it shows either the
            // traces or the single blank row.
            listview.setVisibility(View.VISIBLE);

            wlxx.setTextColor(getResources().getColor(R.color.colorAccent));
            wlxx.setBackground(getResources().getDrawable(R.drawable.bg_cs_radius5_nostroke));
            wlgz.setTextColor(getResources().getColor(R.color.color_white));
            wlgz.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        } else if (view.getId() == R.id.sure) {//点击已收货
            // Only the request is sent here. The button's text and background change in setGoods,
            // once the state reads "3".
            mPresenter.requestSure();
            MobclickAgent.onEvent(mContext,"confirm");
        }
    }
}
