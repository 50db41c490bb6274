/*
 * Shows a two-column grid of videos for one channel, opened from MainMessageActivity. initView
 * reads the "name", "id" and "key_id" string extras: name becomes the title and id picks the
 * screen background. initData sends key_id to MessageVideoPresenter. The presenter answers through
 * setFruitDetail, which hands the list to the recycler's adapter.
 */
package com.elvatra.oveneducation.ui.activity.message;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.entity.FruitDetail;
import com.elvatra.oveneducation.ui.holder.MessageVideoHolder;
import com.elvatra.oveneducation.ui.mvpview.base.IMessageVideoView;
import com.elvatra.oveneducation.ui.presenter.base.MessageVideoPresenter;

import java.util.List;

public class FruitActivity extends BaseActivity<MessageVideoPresenter> implements View.OnClickListener, IMessageVideoView {


    protected ImageView back;
    protected TextView title;
    protected XRecyclerView recyclerview;
    private String id;
    private String key_id;
    private String name;
    protected LinearLayout root;


    @Override
    protected MessageVideoPresenter createPresenter() {
        return new MessageVideoPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_furit;
    }

    @Override
    protected void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        root = (LinearLayout) findViewById(R.id.root);

        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        key_id = getIntent().getStringExtra("key_id");
        title.setText(name);
        // The id values "1" to "5" match what MainMessageActivity puts in its launch intents; any
        // other value keeps the layout's own background.
        if (id.equals("1")) {
            root.setBackgroundResource(R.mipmap.bg_childrensongs);
        } else if (id.equals("2")) {
            root.setBackgroundResource(R.mipmap.bg_picturebook);
        } else if (id.equals("3")) {
            root.setBackgroundResource(R.mipmap.bg_playlte);
        } else if (id.equals("4")) {
            root.setBackgroundResource(R.mipmap.bg_student);
        } else if (id.equals("5")) {
            root.setBackgroundResource(R.mipmap.ic_fine);
        }
        recyclerview = (XRecyclerView) findViewById(R.id.recyclerview);

        // MessageVideoHolder is bound to the adapter before any data arrives, so every item that
        // setFruitDetail later supplies is drawn by this holder.
        recyclerview.getAdapter().bindHolder(new MessageVideoHolder());
        recyclerview.getRecyclerView().setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter is attached by hand only after the two-column GridLayoutManager has been set
        // on the inner RecyclerView.
        recyclerview.getAdapter().onAttachedToRecyclerView(recyclerview.getRecyclerView());
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Concatenating with "" turns a missing key_id extra into the string "null" rather than
        // passing null to the presenter.
        mPresenter.getFruitDetail(key_id+"");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            musicUtil.TouchMusic();
            this.finish();
        }
    }

    @Override
    public void setFruitDetail(List<FruitDetail> data) {
        // Every item is given res_id 1 before display; the list is changed in place, so the
        // adapter receives these same objects.
        for (FruitDetail f : data) {
            f.setRes_id(1);
        }
        recyclerview.getAdapter().setData(0, data);
    }
}
