/*
 * Lists news items and opens from the first carousel of MainMessageActivity. initData calls the
 * presenter's init, and every onResume calls refresh, so the list reloads when the user comes back
 * to this screen. The activity only provides views and the stored age value. The presenter does
 * the loading through the recycler and age it reads back.
 */
package com.elvatra.oveneducation.ui.activity.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.mvpview.base.IMessageListView;
import com.elvatra.oveneducation.ui.presenter.base.MessageListPresenter;
import com.elvatra.oveneducation.utils.Utils;

/**
 * Message list screen. The presenter fills the recycler it gets from getRecyclerView and reads the
 * user's age through getAge.
 */
public class MessageListActivity extends BaseActivity<MessageListPresenter> implements View.OnClickListener, IMessageListView {


    protected ImageView back;
    protected TextView title;
    protected XRecyclerView recyclerview;
    protected ImageView mountain;
    int window_width;
    int mountain_high;
    int mountain_weight;

    @Override
    protected MessageListPresenter createPresenter() {
        return new MessageListPresenter();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        window_width = Utils.getWindowsWidth(this);

        // The mountain banner fills the window width at a 2484:495 ratio. For example, a width of
        // 720 gives (720 / 2484) × 495 ≈ 143.5, which truncates to 143. It is recomputed on each
        // focus change.
        ViewGroup.LayoutParams layoutParams = mountain.getLayoutParams();
        layoutParams.width = window_width;
        layoutParams.height = (int)(((float)window_width / 2484) * 495);
        mountain.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        recyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
        mountain= (ImageView) findViewById(R.id.mountain);
    }

    @Override
    protected void initListener() {
        mountain.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        //刷新
        if (mPresenter != null) {
            mPresenter.refresh();
        }
        super.onResume();
    }

    @Override
    protected void initData() {
        if (mPresenter != null)
            mPresenter.init();
    }

    @Override
    public void onClick(View view) {
        // Only the back view is handled. A tap on mountain reaches this method but does nothing.
        if (view.getId() == R.id.back) {
            musicUtil.TouchMusic();
            this.finish();
        }
    }

    @Override
    public void requestSuccess() {

    }

    @Override
    public String getAge() {
        // The age is looked up under the "age" key through Utils.get each time the presenter asks.
        return Utils.get(this, "age");
    }

    @Override
    public XRecyclerView getRecyclerView() {
        return recyclerview;
    }

}
