/*
 * Shows recharge options in a three-column grid, lets the user select one at a time, and starts an
 * Alipay payment for the selected option. setChargesList stores the list and preselects the first
 * entry, and ItemEvent messages from the grid move the selection. Tapping the charges button opens
 * a payment dialog. The chosen method sets type and key_id, and the presenter reads them back
 * through getType and getKey_id during getPay. When setPayUrl receives an order string, it runs
 * the blocking PayTask on a worker thread and posts the result to mHandler, which shows the
 * outcome on the main thread.
 */
package com.elvatra.oveneducation.ui.activity.paylist;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.event.ItemEvent;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.entity.ChargesEntity;
import com.elvatra.oveneducation.ui.holder.ChargesCenterHolder;
import com.elvatra.oveneducation.ui.mvpview.base.IChargesCenterView;
import com.elvatra.oveneducation.ui.presenter.base.ChargesCenterPresenter;
import com.elvatra.oveneducation.utils.DialogUtils;
import com.elvatra.oveneducation.utils.PayResult;
import com.elvatra.oveneducation.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值中心
 */
public class ChargesCenterActivity extends BaseActivity<ChargesCenterPresenter> implements IChargesCenterView, View.OnClickListener {


    protected XRecyclerView recyclerview;
    protected ImageView mountain, back;
    /**
     * window_width is refreshed on every focus change and drives the banner size.
     */
    int mountain_weight, window_width, mountain_high;

    @Override
    protected ChargesCenterPresenter createPresenter() {
        return new ChargesCenterPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_charge_center;
    }

    protected TextView charges;

    @Override
    protected void initView() {
        back = (ImageView) findViewById(R.id.back);
        recyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
        mountain = (ImageView) findViewById(R.id.mountain);
        recyclerview.getAdapter().bindHolder(new ChargesCenterHolder());
        // Lays the options out three per row.
        recyclerview.getRecyclerView().setLayoutManager(new GridLayoutManager(this, 3));
        recyclerview.getAdapter().onAttachedToRecyclerView(recyclerview.getRecyclerView());
        charges = (TextView) findViewById(R.id.charges);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain and loss, so the banner is resized each time; the result is the
        // same while the window width is unchanged.
        super.onWindowFocusChanged(hasFocus);
        window_width = Utils.getWindowsWidth(this);
        ViewGroup.LayoutParams layoutParams = mountain.getLayoutParams();
        layoutParams.width = window_width;
        // Keeps the banner at a 495:2484 height-to-width ratio. The float cast matters, because
        // integer division 1080/2484 would give 0. A 1080 px window gives 1080/2484*495 ≈ 215.2,
        // which is truncated to 215.
        layoutParams.height = (int) (((float) window_width / 2484 * 495));
        mountain.setLayoutParams(layoutParams);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(ItemEvent evententity) {
        if (evententity.getActivity() == ItemEvent.ACTIVITY.Charges) {
            // Clears every entry except the one at position, so at most one option is selected; a
            // position outside the list leaves none selected.
            position = evententity.getPosition();
            for (int i = 0; i < data1.size(); i++) {
                if (i == position) {
                    data1.get(position).setSelect(true);
                } else {
                    data1.get(i).setSelect(false);
                }
            }
            // A full refresh redraws both the newly selected cell and the one that lost its
            // selection.
            recyclerview.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void initListener() {
        charges.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The list reaches this screen through setChargesList; until then data1 is null.
        mPresenter.getChargesList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            musicUtil.TouchMusic();
            finish();
        } else if (v.getId() == R.id.charges) {
            // Each branch logs an analytics event, shows a toast, sets type and key_id from the
            // selected entry, and then calls getPay.
            DialogUtils.Pay(ChargesCenterActivity.this, new DialogUtils.OnDialogOperationListener() {
                @Override
                public void onDialogOperation(DialogUtils.Operation operation) {
                    if (operation == DialogUtils.Operation.ZFB) {
                        MobclickAgent.onEvent(mContext, "pay_recharged");
                        XToastUtil.showToast(mContext, R.string.zfbdyz);
                        // The presenter reads type and key_id through getType and getKey_id, so
                        // both must be set before getPay. Here "3" is sent for this option and "2"
                        // for the other.
                        type = "3";
                        // If several entries were selected, the last one wins. If none is
                        // selected, key_id keeps its earlier value, which is null before the first
                        // payment.
                        for (int i = 0; i < data1.size(); i++) {
                            if (data1.get(i).isSelect() == true) {
                                key_id = data1.get(i).getKey_id() + "";
                            }
                        }
                        mPresenter.getPay();
                    } else if (operation == DialogUtils.Operation.WX) {
                        MobclickAgent.onEvent(mContext, "wx_recharged");
                        XToastUtil.showToast(mContext, R.string.wxdyz);
                        type = "2";
                        for (int i = 0; i < data1.size(); i++) {
                            if (data1.get(i).isSelect() == true) {
                                key_id = data1.get(i).getKey_id() + "";
                            }
                        }
                        mPresenter.getPay();
                    }
                }
            }).show();
        }
    }

    /**
     * Holds the entries whose isSelect flags EventBus writes and onClick reads to find the option
     * to pay for.
     */
    List<ChargesEntity> data1;
    int position;

    @Override
    public void setChargesList(List<ChargesEntity> data) {
        data1 = data;
        // Preselects the first entry so that a payment has an option even if the user never taps
        // the grid. An empty list leaves nothing selected.
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                data.get(0).setSelect(true);
            } else {
                data.get(i).setSelect(false);
            }
        }
        recyclerview.getAdapter().setData(0, data);
    }

    /**
     * Tags the message from payRunnable so that handleMessage can tell it apart from other
     * messages.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    public void setPayUrl(final String url) {
        // PayTask.pay blocks until the payment flow returns, so it runs on its own thread rather
        // than the main thread.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ChargesCenterActivity.this);
                String result = alipay.pay(url, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // mHandler was created with the activity on the main thread, so the dialog and
                // toast code in handleMessage runs there.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Parses the raw result string; resultStatus then chooses between the success
                    // dialog, the pending toast and the failure dialog.
                    PayResult payResult = new PayResult((String) msg.obj);

                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The listener does nothing, so the dialog only informs the user.
                        DialogUtils.getOnlyMSGDialog(ChargesCenterActivity.this, "充值成功", new DialogUtils.OnDialogOperationListener() {
                            @Override
                            public void onDialogOperation(DialogUtils.Operation operation) {
                            }
                        }).show();

                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ChargesCenterActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            DialogUtils.getOnlyMSGDialog(ChargesCenterActivity.this, "充值失败", new DialogUtils.OnDialogOperationListener() {
                                @Override
                                public void onDialogOperation(DialogUtils.Operation operation) {
                                }
                            }).show();
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Both fields stay null until a payment method is chosen; the presenter reads them through the
     * getters below.
     */
    private String key_id;
    private String type;

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getKey_id() {
        return key_id;
    }
}
