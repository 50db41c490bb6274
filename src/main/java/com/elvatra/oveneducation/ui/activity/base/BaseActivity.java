package com.elvatra.oveneducation.ui.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.view.IBaseView;
import com.elvatra.oveneducation.event.ItemEvent;
import com.elvatra.oveneducation.ui.entity.UserInfo;
import com.elvatra.oveneducation.utils.MusicUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every screen. onCreate shows getLayout(), attaches the presenter from createPresenter()
 * (which may be null), registers on the EventBus and then calls initView, initListener and
 * initData in that order. Window flags must be set before super.onCreate.
 */
public abstract class BaseActivity<P extends BasePresenter> extends Activity implements View.OnClickListener, IBaseView {

    /**
     * The screen itself, usable before onCreate.
     */
    protected Activity mContext = this;
    protected P mPresenter;
    protected MusicUtil musicUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        musicUtil = new MusicUtil(this);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this, this);
        }
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        EventBus.getDefault().unregister(this);
    }

    protected abstract P createPresenter();

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    public void onClick(View v) {
    }

    /**
     * Every ItemEvent reaches here; screens that act on one override it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(ItemEvent event) {
    }

    /**
     * The member stored at login or register.
     */
    protected UserInfo getUserInfo() {
        return X.user().getUserInfo(UserInfo.class);
    }

    /**
     * Leaves the app: finishes this screen and those below it, without calling finish().
     */
    protected void exit() {
        finishAffinity();
    }
}
