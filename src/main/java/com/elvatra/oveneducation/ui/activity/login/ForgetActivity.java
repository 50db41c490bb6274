/*
 * Requests a password reset for the entered username through ForgetPresenter and, once the
 * presenter reports success, runs a visible 60-second countdown that keeps the retrieve button
 * disabled. All timing goes through one Handler: sendVerification schedules the start, the
 * runnable reposts itself every second, and onDestroy clears every pending callback.
 */
package com.elvatra.oveneducation.ui.activity.login;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.mvpview.base.IForgetView;
import com.elvatra.oveneducation.ui.presenter.base.ForgetPresenter;

/**
 * 忘记密码
 */
public class ForgetActivity extends BaseActivity<ForgetPresenter> implements View.OnClickListener, IForgetView {


    protected ImageView back;
    protected EditText edUsername;
    protected ImageView cancle;
    protected TextView code;
    protected TextView getPassword;

    /**
     * Set while the one-second start delay is pending, so a second success within that second
     * schedules no second start.
     */
    private boolean isClick; //倒计时按钮点击
    /**
     * Decremented on each tick and reset to 60 when the countdown ends, so the next countdown
     * starts from 60 again.
     */
    private int count = 60;//倒计时60s
    private Handler handler = new Handler();
    @Override
    protected ForgetPresenter createPresenter() {
        return new ForgetPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initView() {
        back = (ImageView) findViewById(R.id.back);
        edUsername = (EditText) findViewById(R.id.ed_username);
        cancle = (ImageView) findViewById(R.id.cancle);
        getPassword = (TextView) findViewById(R.id.get_password);
        code = (TextView) findViewById(R.id.code);
    }

    @Override
    protected void initListener() {
        getPassword.setOnClickListener(this);
        cancle.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            musicUtil.TouchMusic();
            finish();
        } else if (v.getId() == R.id.cancle) {

        } else if (v.getId() == R.id.get_password) {
            mPresenter.requestForget();
            XToastUtil.showToast(this,R.string.app_name);
        }
    }

    //验证码
    private void sendVerification() {
        if (!isClick) {
            isClick = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClick = false;
                    handler.post(runnable);    //重新跑倒计时
                }}, 1000);    //这里的1000代表1000毫秒也就是1秒
        }
    }
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // With the test count >= 0 the label shows 60s down to 0s, 61 ticks: starting one
            // second after success, 0s appears at about 61 seconds and the button is re-enabled
            // with the 重新获取 label at about 62.
            if (count >= 0) {
                code.setText(count + "s");
                getPassword.setEnabled(false);
                count--;
                handler.postDelayed(runnable, 1000);
            } else {
                count = 60;
                getPassword.setEnabled(true);
                getPassword.setText("重新获取");
                // The chain stops because this branch does not repost; removeCallbacks also drops
                // any other queued copy of the runnable.
                handler.removeCallbacks(runnable);
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, so no countdown
        // tick touches views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void requestSuccess() {
        sendVerification();

    }

    @Override
    public String getUsername() {
        return edUsername.getText().toString();
    }
}
