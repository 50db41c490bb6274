/*
 * Shows the detail screen for one fruit entry. initData parses a FruitListInfo from the "data"
 * intent extra as JSON, picks a background from its tree id and level, sets the title, and asks
 * the presenter for detail rows by key id. The rows arrive through setFruitDetail, the
 * FruitDetailView callback. It chooses one of four fragment classes and swaps it into the fragment
 * container. A REFRESH ItemEvent repeats the same request, so fruitListInfo must already be set by
 * initData before such an event is handled.
 */
package com.elvatra.oveneducation.ui.activity.tree;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XJsonUtil;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.event.ItemEvent;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.activity.tree.fragment.FruitFragment;
import com.elvatra.oveneducation.ui.activity.tree.fragment.FruitFragment2;
import com.elvatra.oveneducation.ui.activity.tree.fragment.FruitFragment3;
import com.elvatra.oveneducation.ui.activity.tree.fragment.FruitFragment4;
import com.elvatra.oveneducation.ui.entity.FruitDetail;
import com.elvatra.oveneducation.ui.entity.FruitListInfo;
import com.elvatra.oveneducation.ui.mvpview.base.FruitDetailView;
import com.elvatra.oveneducation.ui.presenter.base.FruitDetailPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 果实详情
 */
public class FruitDetailActivity extends BaseActivity<FruitDetailPresenter> implements FruitDetailView {

    protected ImageView back;
    protected TextView textTitle;
    protected RelativeLayout rootView;
    protected FrameLayout fragment;

    /**
     * Parsed from the intent in initData; its key id drives both the first detail request and
     * every refresh request.
     */
    private FruitListInfo fruitListInfo;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Kept across calls to setFruitDetail: if a later call gets null or empty data, or a tree id
     * other than 1 to 3, the fragment built earlier is committed again.
     */
    private Fragment fruitFragment;

    @Override
    protected FruitDetailPresenter createPresenter() {
        return new FruitDetailPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_fruit_detail;
    }

    @Override
    protected void initView() {
        MobclickAgent.onEvent(this,"fruit_detail");
        back =  findViewById(R.id.back);
        textTitle =  findViewById(R.id.text_title);
        rootView =  findViewById(R.id.root_view);
        fragment =  findViewById(R.id.fragment);
        // The android.app FragmentManager is used because fruitFragment is declared as an
        // android.app.Fragment.
        fragmentManager = getFragmentManager();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(ItemEvent eventEntity) {
        // Events aimed at other activities are ignored; on REFRESH the rows are fetched again, and
        // setFruitDetail builds and swaps in a new fragment.
        if (eventEntity.getActivity() == ItemEvent.ACTIVITY.REFRESH) {
            mPresenter.getFruitDetail(fruitListInfo.getKey_id());
        }
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        X.json();
        fruitListInfo = XJsonUtil.getObject(FruitListInfo.class, getIntent().getStringExtra("data"));
        // Trees 1 and 3 choose a background by level 1 to 3, and tree 2 has a single background.
        // Unmatched ids or levels leave the layout's own background. Example: tree 3 with level 2
        // gives bg_phonics_ximei.
        switch (Integer.valueOf(fruitListInfo.getTree_id())) {
            case 1:
                switch (Integer.valueOf(fruitListInfo.getOw_level())) {
                    case 1:
                        rootView.setBackgroundResource(R.mipmap.bg_green);
                        break;
                    case 2:
                        rootView.setBackgroundResource(R.mipmap.bg_purple);
                        break;
                    case 3:
                        rootView.setBackgroundResource(R.mipmap.bg_orange);
                        break;
                }
                break;
            case 2:
                rootView.setBackgroundResource(R.mipmap.bg_omp_content);
                break;
            case 3:
                switch (Integer.valueOf(fruitListInfo.getOw_level())) {
                    case 1:
                        rootView.setBackgroundResource(R.mipmap.bg_phonics_conter);
                        break;
                    case 2:
                        rootView.setBackgroundResource(R.mipmap.bg_phonics_ximei);
                        break;
                    case 3:
                        rootView.setBackgroundResource(R.mipmap.bg_phonics_orange);
                        break;
                }
                break;
        }
        // The title comes from the list entry, not from the fetched detail rows.
        textTitle.setText(fruitListInfo.getClass_name());
        mPresenter.getFruitDetail(fruitListInfo.getKey_id());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Plays the touch sound before closing the screen.
                musicUtil.TouchMusic();
                finish();
                break;
        }
    }

    @Override
    public void setFruitDetail(List<FruitDetail> data) {
        if (data != null && data.size() > 0) {
            // The fragment is chosen by the first detail row's tree id, not by fruitListInfo's.
            // Tree 1 uses FruitFragment4 when the entry's type is 2 and FruitFragment otherwise.
            // Every choice is given the same entry and the full row list.
            switch (Integer.valueOf(data.get(0).getTree_id())) {
                case 1:
                    if (fruitListInfo.getType() == 2) {
                        fruitFragment = new FruitFragment4();
                        ((FruitFragment4) fruitFragment).setInfo(fruitListInfo);
                        ((FruitFragment4) fruitFragment).setFruit(data);
                    } else {
                        fruitFragment = new FruitFragment();
                        ((FruitFragment) fruitFragment).setInfo(fruitListInfo);
                        ((FruitFragment) fruitFragment).setFruit(data);
                    }
                    break;
                case 2:
                    fruitFragment = new FruitFragment2();
                    ((FruitFragment2) fruitFragment).setInfo(fruitListInfo);
                    ((FruitFragment2) fruitFragment).setFruit(data);
                    break;
                case 3:
                    fruitFragment = new FruitFragment3();
                    ((FruitFragment3) fruitFragment).setInfo(fruitListInfo);
                    ((FruitFragment3) fruitFragment).setFruit(data);
                    break;
            }

        }
        if (fruitFragment != null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment, fruitFragment);
            // commitAllowingStateLoss lets the swap go through even if the rows arrive after the
            // activity's state was saved, accepting that the change may not survive a state
            // restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
