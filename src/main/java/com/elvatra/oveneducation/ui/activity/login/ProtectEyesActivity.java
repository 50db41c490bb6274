/*
 * Lets the user turn an eye-protection timer on or off and choose its length from a minute wheel
 * and a second wheel. initView reads the stored "protect" flag to set the switch image and isOn,
 * and shows the DialogUtils.Math dialog when the flag is "1". Tapping the switch turns the wheel
 * choice into seconds, stores it as "protect_time", and then starts or ends ProtectUtil while
 * saving "1" or "2". An incoming ProtectEvent for PROTECT takes the same path as switching off.
 */
package com.elvatra.oveneducation.ui.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.event.ProtectEvent;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.widget.WheelView;
import com.elvatra.oveneducation.utils.DialogUtils;
import com.elvatra.oveneducation.utils.ProtectUtil;
import com.elvatra.oveneducation.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProtectEyesActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected BasePresenter createPresenter() {
        // This screen creates no presenter.
        return null;
    }
    /**
     * Turns the switch off, ends protection and stores it as off when another part of the app posts
     * an ProtectEvent for PROTECT. It runs on the main thread because it changes the ImageView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(ProtectEvent eventEntity) {
        if (eventEntity.getActivity() == ProtectEvent.ACTIVITY.PROTECT) {
            kaiguan.setImageResource(R.mipmap.ic_off);
            isOn = false;
            protectUtil.EndProtect();
            Utils.save(this, "protect", "2");
        }
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_protect_eyes;
    }
    /**
     * Minute choices for the fen wheel; onClick parses them with Integer.parseInt, so each entry
     * must be a plain decimal number.
     */
    private static final String[] min = new String[]{"10",
            "15", "30"};
    /**
     * Second choices for the miao wheel, added to the minutes times 60.
     */
    private static final String[] sec = new String[]{"00", "30"};
    protected ImageView back;
    private ImageView kaiguan;
    /**
     * Mirrors the switch image; onClick uses it to decide between starting and ending protection.
     */
    private boolean isOn = false;
    ProtectUtil protectUtil;
    @Override
    protected void initView() {
        protectUtil = new ProtectUtil(this);
        back = (ImageView) findViewById(R.id.back);
        kaiguan = (ImageView) findViewById(R.id.kaiguan);
        fen = (WheelView) findViewById(R.id.fen);
        miao = (WheelView) findViewById(R.id.miao);
        // Only the stored value "1" counts as on; "2" or any other value shows the switch off.
        if (Utils.get(this, "protect").equals("1")) {
            kaiguan.setImageResource(R.mipmap.ic_on);
            isOn = true;
            // SURE shows a success toast and logs the "math" event; BACK closes the screen.
            DialogUtils.Math(this, new DialogUtils.OnDialogOperationListener() {
                @Override
                public void onDialogOperation(DialogUtils.Operation operation) {
                    if (operation.equals(DialogUtils.Operation.SURE)) {
                        XToastUtil.showToast(ProtectEyesActivity.this, R.string.success);
                        MobclickAgent.onEvent(mContext, "math");
                    } else if (operation.equals(DialogUtils.Operation.BACK)) {
                        finish();
                    }
                }
            }).show();
        } else {
            kaiguan.setImageResource(R.mipmap.ic_off);
            isOn = false;
        }
    }

    protected WheelView fen;
    protected WheelView miao;
    LockService.LockBinder binder;
    Intent intent;
    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        kaiguan.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        fen.setOffset(1);
        fen.setItems(Arrays.asList(min));
        miao.setOffset(1);
        miao.setItems(Arrays.asList(sec));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            musicUtil.TouchMusic();
            finish();
        } else if (view.getId() == R.id.kaiguan) {
            MobclickAgent.onEvent(mContext, "keep_eyes_open_close");
            // The total is stored before the branch, so it is saved whether the tap turns
            // protection on or off; for example "15" and "30" give 15 * 60 + 30 = 930 seconds.
            X.prefer().setInt("protect_time", Integer.parseInt(fen.getSelectedItem()) * 60 + Integer.parseInt(miao.getSelectedItem()));
            if (!isOn) {
                kaiguan.setImageResource(R.mipmap.ic_on);
                isOn = true;
                // The same seconds value that was just stored starts the timer.
                protectUtil.StartProtect(Integer.parseInt(fen.getSelectedItem()) * 60 + Integer.parseInt(miao.getSelectedItem()));
                Utils.save(this, "protect", "1");
            } else {
                kaiguan.setImageResource(R.mipmap.ic_off);
                isOn = false;
                // These steps match the ProtectEvent handler, so the switch, isOn and the stored
                // flag stay in step.
                protectUtil.EndProtect();
                Utils.save(this, "protect", "2");
            }
        }
    }
}
