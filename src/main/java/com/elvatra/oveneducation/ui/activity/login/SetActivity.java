/*
 * Settings menu that leads to the eye-protection, sound and about screens, clears the download
 * cache and logs out. Most entries log a MobclickAgent event before acting. initListener shows the
 * DialogUtils.Math dialog whenever the screen is set up, and BACK there closes the settings. A
 * "type" extra of "1" hides the logout entry.
 */
package com.elvatra.oveneducation.ui.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.utils.DialogUtils;
import com.elvatra.oveneducation.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_set;
    }

    protected ImageView back;
    protected TextView tvHuyan;
    protected TextView tvShengyin;
    protected TextView tvHaoping;
    protected TextView tvHuancun;
    protected TextView tvGuanyu;
    protected TextView tvTuichu;
    private String type;

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        back = (ImageView) findViewById(R.id.back);
        tvHuyan = (TextView) findViewById(R.id.tv_huyan);
        tvShengyin = (TextView) findViewById(R.id.tv_shengyin);
        tvHaoping = (TextView) findViewById(R.id.tv_haoping);
        tvHuancun = (TextView) findViewById(R.id.tv_huancun);
        tvGuanyu = (TextView) findViewById(R.id.tv_guanyu);
        tvTuichu = (TextView) findViewById(R.id.tv_tuichu);
        // Only the exact value "1" hides logout; any other value leaves it visible.
        if (type.equals("1")) {
            tvTuichu.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        tvTuichu.setOnClickListener(this);
        tvGuanyu.setOnClickListener(this);
        tvHuancun.setOnClickListener(this);
        tvHaoping.setOnClickListener(this);
        tvShengyin.setOnClickListener(this);
        tvHuyan.setOnClickListener(this);
        back.setOnClickListener(this);
        // SURE shows a success toast and logs "math"; BACK finishes this activity, so the settings
        // close without being used.
        DialogUtils.Math(this, new DialogUtils.OnDialogOperationListener() {
            @Override
            public void onDialogOperation(DialogUtils.Operation operation) {
                if (operation.equals(DialogUtils.Operation.SURE)) {
                    XToastUtil.showToast(SetActivity.this, R.string.success);
                    MobclickAgent.onEvent(mContext, "math");
                } else if (operation.equals(DialogUtils.Operation.BACK)) {
                    finish();
                }
            }
        }).show();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            musicUtil.TouchMusic();
            finish();
        } else if (view.getId() == R.id.tv_huyan) {
            MobclickAgent.onEvent(mContext, "keep_eyes");
            Intent intent = new Intent(this, ProtectEyesActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_shengyin) {
            MobclickAgent.onEvent(mContext, "voice_setting");
            Intent intent = new Intent(this, MusicSetActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_haoping) {
            // This entry only logs the event and takes no further action.
            MobclickAgent.onEvent(mContext, "good_comment");
        } else if (view.getId() == R.id.tv_huancun) {
            MobclickAgent.onEvent(mContext, "clean");
            File file = new File(Constant.getDownloadPath());
            try {
                // The size is measured before deletion, so the dialog reports what is about to be
                // removed; a failure while measuring or formatting is only printed.
                DialogUtils.getOnlyMSGDialog(this, "清理了" + X.image().getFormatSize(Utils.getFileSizes(file)) + "缓存", new DialogUtils.OnDialogOperationListener() {
                    @Override
                    public void onDialogOperation(DialogUtils.Operation operation) {
                    }
                }).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the dialog is shown, without waiting for it, and also after an exception
            // in the size step, because it sits outside the try.
            Utils.deleteDirectory(Constant.getDownloadPath());
        } else if (view.getId() == R.id.tv_guanyu) {
            MobclickAgent.onEvent(mContext, "about");
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_tuichu) {
            MobclickAgent.onEvent(mContext, "log_out");
            DialogUtils.getTwoButton(this, "是否确定退出?", "退出", "取消", new DialogUtils.OnDialogOperationListener() {
                @Override
                public void onDialogOperation(DialogUtils.Operation operation) {
                    if (operation == DialogUtils.Operation.SURE) {
                        // The user is logged out before LoginActivity starts.
                        X.user().logOut();
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes the existing back stack, so pressing
                        // back on the login screen cannot return to screens from the old session.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            }).show();
        }
    }
}
