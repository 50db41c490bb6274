/*
 * Runs the medal wall, with the user's header above a list that MedalListPresenter fills through
 * getRecyclerView. User info is requested in initData and again on every onResume. It arrives in
 * setInfo, which caches the UserInfo and shows the nickname, level and round avatar. Tapping the
 * avatar opens UserInfoActivity for a result, passing the head path and an age. A RESULT_OK reply
 * stores the returned age, which is then passed instead of the server's value on later taps.
 */
package com.elvatra.oveneducation.ui.activity.medal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.entity.UserInfo;
import com.elvatra.oveneducation.ui.mvpview.base.IMedalListView;
import com.elvatra.oveneducation.ui.presenter.base.MedalListPresenter;
import com.umeng.analytics.MobclickAgent;

/**
 * 勋章墙
 */
public class MedalListActivity extends BaseActivity<MedalListPresenter> implements View.OnClickListener, IMedalListView {
    protected ImageView back;
    protected XRecyclerView recyclerview;
    protected ImageView head;
    protected TextView name;
    protected TextView level;
    protected RelativeLayout top;
    /**
     * Null until UserInfoActivity returns RESULT_OK. Once set, it takes the place of the server
     * age passed to the edit screen.
     */
    private String age;

    @Override
    protected MedalListPresenter createPresenter() {
        return new MedalListPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_medal_list;
    }

    @Override
    protected void initView() {
        back = (ImageView) findViewById(R.id.back);
        head = (ImageView) findViewById(R.id.head);
        name = (TextView) findViewById(R.id.name);
        level = (TextView) findViewById(R.id.level);
        top = (RelativeLayout) findViewById(R.id.top);
        recyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void initListener() {
        head.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.init();

        mPresenter.getUserInfo();
    }

    @Override
    protected void onResume() {
        // refresh runs before super.onResume and getUserInfo after it. The second call has no null
        // check.
        if (mPresenter != null) {
            mPresenter.refresh();
        }
        super.onResume();

        mPresenter.getUserInfo();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            musicUtil.TouchMusic();
            finish();
        } else if (view.getId() == R.id.head && userInfo != null) {
            MobclickAgent.onEvent(mContext,"person_info");
            Intent intent = new Intent(this, UserInfoActivity.class);
            // userInfo is only set by setInfo, so a head tap before the info arrived does nothing.
            intent.putExtra("head", userInfo.getHead_img());

            // A locally edited age wins. For example, after the edit screen returns "7", a later
            // tap passes "7" even if userInfo still holds the older age.
            if (TextUtils.isEmpty(age)) {
                intent.putExtra("age", userInfo.getAge());
            } else {
                intent.putExtra("age", age);
            }
            // Request code 0. onActivityResult does not look at it.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; the request code is ignored. The age extra
        // is the one UserInfoActivity sets on back.
        switch (resultCode) {
            case RESULT_OK: {
                // Any other result code leaves the earlier age untouched.
                age = data.getStringExtra("age");
            }
            break;
        }
    }

    @Override
    public void requestSuccess() {

    }

    @Override
    public XRecyclerView getRecyclerView() {
        return recyclerview;
    }

    /**
     * Set only by setInfo and replaced on each reply. onClick reads it for the head path and the
     * fallback age.
     */
    UserInfo userInfo;

    @Override
    public void setInfo(UserInfo info) {
        this.userInfo = info;
        name.setText(userInfo.getNickname());

        // The level number gets the prefix "LV", so level 3 shows as "LV3".
        level.setText("LV" + userInfo.getLevel());
        // An empty head path skips the load, so the head view keeps its earlier image.
        if (!TextUtils.isEmpty(userInfo.getHead_img())) {
            X.image().loadCircleImage(this, XHostUrl.getHostUrl() + userInfo.getHead_img(), head);
        }
    }

}
