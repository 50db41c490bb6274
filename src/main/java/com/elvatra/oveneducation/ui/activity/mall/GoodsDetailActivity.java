/*
 * Shows one mall item taken from a sticky EventBus GoodsListEntity and lets the user pick a
 * quantity, a payment kind and delivery details before exchanging it. initView reads the item and
 * builds two popups, initListener wires clicks and spinner choices, and initData fills the item
 * text, creates the adapters and asks the presenter for saved contact data, which comes back
 * through setList. The fields get_num and type hold the chosen quantity and payment kind. The
 * presenter reads them, with the edited name, mobile and address, through the getters when duihuan
 * triggers requestDuihuan. Each shown total is get_num times a per-unit price parsed from the
 * item.
 */
package com.elvatra.oveneducation.ui.activity.mall;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.adapter.SpinnerAdapter;
import com.elvatra.oveneducation.ui.adapter.SpinnerImgAdapter;
import com.elvatra.oveneducation.ui.entity.GoodsDetailEntity;
import com.elvatra.oveneducation.ui.entity.GoodsListEntity;
import com.elvatra.oveneducation.ui.mvpview.base.IGoodsDetailView;
import com.elvatra.oveneducation.ui.presenter.base.GoodsDetailPresenter;
import com.elvatra.oveneducation.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商城商品
 */

public class GoodsDetailActivity extends BaseActivity<GoodsDetailPresenter> implements View.OnClickListener, IGoodsDetailView {
    protected ImageView back;
    protected ImageView img;
    /**
     * price shows the unit 欧币 price set in initData, while tv_price shows the running total for
     * the chosen quantity and payment kind.
     */
    protected TextView price;
    private TextView tv_price;
    protected TextView title;
    protected TextView num;
    protected TextView content;

    /**
     * Set once from the sticky event in initView and read by every later method, so initView must
     * run before initListener, initData or setList.
     */
    GoodsListEntity goodsListEntity;
    /**
     * Distinct saved names, mobiles and addresses appended by setList; each backs one spinner, and
     * a spinner position indexes straight into its list.
     */
    List<String> list_name = new ArrayList<>();
    List<String> list_mobile = new ArrayList<>();
    List<String> list_address = new ArrayList<>();
    List<String> list_num = new ArrayList<>();
    List<String> list_price = new ArrayList<>();


    @Override
    protected GoodsDetailPresenter createPresenter() {
        return new GoodsDetailPresenter();
    }

    protected TextView text_num;
    protected EditText edName;
    protected EditText edMobile;
    protected EditText edAddress;
    protected TextView duihuan;
    private Spinner spinner;
    private Spinner spinner2;
    private Spinner spinner3;
    ListView listView_num;
    /**
     * mPopupWindow holds the payment choices tv_1 and tv_2, and mPopupWindow1 holds the quantity
     * list listView_num.
     */
    PopupWindow mPopupWindow;
    PopupWindow mPopupWindow1;
    private Spinner spinner4;
    private Spinner spinner5;
    private RelativeLayout rv_mobile;
    private RelativeLayout rv_name;
    private TextView tv_1;
    private TextView tv_2;
    private ImageView type_img;
    private CardView cardview_price;

    @Override
    protected int getLayout() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initView() {
        // getStickyEvent returns the latest posted GoodsListEntity without removing it, so the
        // item stays available to later reads.
        goodsListEntity = EventBus.getDefault().getStickyEvent(GoodsListEntity.class);
        back = (ImageView) findViewById(R.id.back);
        img = (ImageView) findViewById(R.id.img);


        back.setOnClickListener(this);
        price = (TextView) findViewById(R.id.price);
        tv_price = (TextView) findViewById(R.id.tv_price);
        title = (TextView) findViewById(R.id.title);
        num = (TextView) findViewById(R.id.num);
        content = (TextView) findViewById(R.id.content);
        text_num = (TextView) findViewById(R.id.text_num);
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner4 = (Spinner) findViewById(R.id.spinner4);
        spinner5 = (Spinner) findViewById(R.id.spinner5);
        edName = (EditText) findViewById(R.id.ed_name);
        cardview_price= (CardView) findViewById(R.id.cardview_price);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        edMobile = (EditText) findViewById(R.id.ed_mobile);
        spinner3 = (Spinner) findViewById(R.id.spinner3);
        edAddress = (EditText) findViewById(R.id.ed_address);
        duihuan = (TextView) findViewById(R.id.duihuan);
        rv_mobile = (RelativeLayout) findViewById(R.id.rv_mobile);
        rv_name = (RelativeLayout) findViewById(R.id.rv_name);
        type_img = (ImageView) findViewById(R.id.type_img);

        // The quantity picker popup. Its list is filled in setList, and a tapped row sets get_num.
        View popupView = getLayoutInflater().inflate(R.layout.pop_num, null);
        listView_num = (ListView) popupView.findViewById(R.id.list);
        // The last argument makes the popup focusable, so it takes input while shown.
        mPopupWindow1 = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置PopupWindow针对外部区域可点击
        mPopupWindow1.setTouchable(true);
        mPopupWindow1.setOutsideTouchable(true);
        mPopupWindow1.setBackgroundDrawable(getResources().getDrawable(R.color.fafafa));


        View popupView2 = getLayoutInflater().inflate(R.layout.pop_price, null);
        tv_1 = (TextView) popupView2.findViewById(R.id.tv_1);
        tv_2 = (TextView) popupView2.findViewById(R.id.tv_2);
             // get_num is still 1 here, so these rows show the unit prices; for example, ow_money
             // "30" gives 欧币：30.
             tv_1.setText("欧币："+get_num*Integer.parseInt(goodsListEntity.getOw_money()));
        tv_2.setText("太空水："+get_num*Integer.parseInt(goodsListEntity.getOw_water()));
        rv_tks= (RelativeLayout) popupView2.findViewById(R.id.tks);
        // The tks row is made visible only when good_choice equals "1" and is hidden for any other
        // value.
        if (goodsListEntity.getGood_choice().equals("1")){
            rv_tks.setVisibility(View.VISIBLE);
        }else {
            rv_tks.setVisibility(View.GONE);
        }
        // The payment popup is set up the same way as the quantity popup.
        mPopupWindow = new PopupWindow(popupView2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置PopupWindow针对外部区域可点击
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.fafafa));

        // Starts with the unit 欧币 price and icon, matching the initial type "1" and get_num 1.
        tv_price.setText(goodsListEntity.getOw_money());
        tv_price.setTextSize(12);
        type_img.setImageResource(R.mipmap.ic_obshop);

        // Choosing 欧币 sets type "1" and shows get_num times ow_money; for example, quantity 3 at
        // "20" shows 60.
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_price.setText(""+get_num*Integer.parseInt(goodsListEntity.getOw_money()));
                tv_price.setTextSize(12);
                type_img.setImageResource(R.mipmap.ic_obshop);
                mPopupWindow.dismiss();
                type="1";
            }
        });
        // Choosing 太空水 sets type "2", the value getType hands to the presenter, and shows get_num
        // times ow_water.
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_price.setText(""+get_num*Integer.parseInt(goodsListEntity.getOw_water()));
                tv_price.setTextSize(12);
                type_img.setImageResource(R.mipmap.ic_tks);
                mPopupWindow.dismiss();
                type="2";
            }
        });
    }
    /**
     * Row in the payment popup whose visibility follows good_choice.
     */
    RelativeLayout rv_tks;
    private int position1;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initListener() {
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsDetailActivity.this, ImgActivity.class);
                // ImgActivity receives the item's image path under the "img" extra.
                intent.putExtra("img",goodsListEntity.getImage());
                startActivity(intent);
            }
        });
        // The quantity row at index i stands for quantity i+1. Picking one refreshes both popup
        // prices and resets the shown total, and the payment kind, to 欧币.
        listView_num.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                position1 = position;
                get_num = position + 1;
                text_num.setText("" + get_num);
                tv_1.setText("欧币："+get_num*Integer.parseInt(goodsListEntity.getOw_money()));
                tv_2.setText("太空水："+get_num*Integer.parseInt(goodsListEntity.getOw_water()));
                tv_price.setText(""+get_num*Integer.parseInt(goodsListEntity.getOw_money()));
                tv_price.setTextSize(12);
                // This also puts a left compound drawable on tv_price, which the payment handlers
                // don't. setCompoundDrawables needs bounds first, and (15, 0, 30, 15) gives a 15
                // by 15 box starting 15 px in.
                Drawable drawable= getResources().getDrawable(R.mipmap.ic_obshop);
                drawable.setBounds(15, 0, 30, 15);
                tv_price.setCompoundDrawables(drawable, null,  null, null);
                mPopupWindow1.dismiss();
                type_img.setImageResource(R.mipmap.ic_obshop);
                type="1";
            }
        });
        tv_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "type_select");
                // The field width is read at click time, after layout, so the popup sits below the
                // mobile row, shifted right by half that width.
                int tv_width = edMobile.getWidth();
                mPopupWindow.showAsDropDown(rv_mobile, tv_width / 2, 0);

            }
        });
        text_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "number_select");
                // The quantity popup opens below the name row, shifted 56 dp to the right.
                mPopupWindow1.showAsDropDown(rv_name, Utils.dp2px(56), 0);

            }
        });

        duihuan.setOnClickListener(this);
        // Copies the chosen saved name into the editable field, so the user can still change it
        // before exchanging.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                edName.setText(list_name.get(position));
                MobclickAgent.onEvent(mContext, "name_select");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                edMobile.setText(list_mobile.get(position));
                MobclickAgent.onEvent(mContext, "phone_select");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                edAddress.setText(list_address.get(position));
                MobclickAgent.onEvent(mContext, "address_select");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?>  parent) {

            }
        });


    }

    @Override
    protected void initData() {
        price.setText("欧币："+goodsListEntity.getOw_money());
        title.setText(goodsListEntity.getGoods_name());
        content.setText(goodsListEntity.getContent());
        num.setText("库存：" + goodsListEntity.getNumber());
        // The image URL is the host from XHostUrl followed by the item's image path.
        X.image().loadCenterImage(mContext, XHostUrl.getHostUrl() + goodsListEntity.getImage(), img);
        spinnerAdapter = new SpinnerAdapter(this);
        spinnerAdapter2 = new SpinnerAdapter(this);
        spinnerAdapter3 = new SpinnerAdapter(this);
        // spinnerAdapter4 backs the quantity ListView inside the popup, not a Spinner.
        spinnerAdapter4 = new SpinnerAdapter(this);
        spinnerAdapter5 = new SpinnerImgAdapter(this);
          // The adapters must exist before this request, because setList binds and fills them.
          mPresenter.requestInfo();
    }

    private SpinnerAdapter spinnerAdapter;
    private SpinnerAdapter spinnerAdapter2;
    private SpinnerAdapter spinnerAdapter3;
    private SpinnerAdapter spinnerAdapter4;
    private SpinnerImgAdapter spinnerAdapter5;

    @Override
    public void onClick(View view) {
        // duihuan starts the exchange request, which reads the name, mobile, address, quantity, id
        // and type through the getters below.
        if (view.getId() == R.id.back) {
            musicUtil.TouchMusic();
            finish();
        } else if (view.getId() == R.id.duihuan) {
            mPresenter.requestDuihuan();
            MobclickAgent.onEvent(mContext, "exchange");
        }
    }

    @Override
    public void requestSuccess() {

    }

    @Override
    public String getName() {
        return edName.getText().toString();
    }

    @Override
    public String getMobile() {
        return edMobile.getText().toString();
    }

    @Override
    public String getAddress() {
        return edAddress.getText().toString();
    }

    @Override
    public String getNum() {

        // Both branches give the decimal text of get_num; for example, 3 gives "3".
        return get_num == 1 ? "1" : get_num + "";
    }

    @Override
    public String getID() {
        // The item's key id as text, identifying which item to exchange.
        return goodsListEntity.getKey_id()+"";
    }

    @Override
    public void setList(GoodsDetailEntity entity) {
        List<String > list1=new ArrayList<>();
        // Offers quantities from 1 up to the stock count; for example, stock "5" gives rows "1" to
        // "5", and stock "0" gives an empty list.
        for (int i=1;i<=Integer.parseInt(goodsListEntity.getNumber());i++){
           list1.add(""+i);
        }
        listView_num.setAdapter(spinnerAdapter4);
        spinnerAdapter4.setData(list1);
        spinnerAdapter4.notifyDataSetChanged();
   // Adds each consignee, address and phone once, in first-seen order; since the lists are fields,
   // a second call appends only entries not already present.
   for(int i=0;i<entity.getConsignee().size();i++){
     if (!list_name.contains(entity.getConsignee().get(i).getConsignee())){
       list_name.add(entity.getConsignee().get(i).getConsignee());
     }
   }

        for(int i=0;i<entity.getAddress().size();i++){
            if (!list_address.contains(entity.getAddress().get(i).getAddress())){
                list_address.add(entity.getAddress().get(i).getAddress());
            }
        }

        for(int i=0;i<entity.getTel().size();i++){
            // Tel values are turned into text before the check so they compare against the String
            // entries in list_mobile.
            if (!list_mobile.contains(entity.getTel().get(i).getTel()+"")){
                list_mobile.add(entity.getTel().get(i).getTel()+"");
            }

        }

        // Each spinner is bound to its adapter, and the adapter then gets its list and is told to
        // refresh.
        spinner.setAdapter(spinnerAdapter);
        spinnerAdapter.setData(list_name);
        spinnerAdapter.notifyDataSetChanged();
        spinner2.setAdapter(spinnerAdapter2);
        spinnerAdapter2.setData(list_mobile);
        spinnerAdapter2.notifyDataSetChanged();
        spinner3.setAdapter(spinnerAdapter3);
        spinnerAdapter3.setData(list_address);
        spinnerAdapter3.notifyDataSetChanged();
        if (entity!=null){
            // Pre-fill with the first saved entry, if any
            if (!list_address.isEmpty()) {
                edAddress.setText(list_address.get(0));
            }
            if (!list_mobile.isEmpty()) {
                edMobile.setText(list_mobile.get(0));
            }
            if (!list_name.isEmpty()) {
                edName.setText(list_name.get(0));
            }
        }


    }
    /**
     * Chosen quantity, 1 until a quantity row is picked; every shown total multiplies a unit price
     * by it.
     */
    private int get_num=1;
    /**
     * "1" means 欧币 and "2" means 太空水; picking a new quantity resets it to "1".
     */
    private String type="1";
    @Override
    public String getType() {

        return type;
    }
}
