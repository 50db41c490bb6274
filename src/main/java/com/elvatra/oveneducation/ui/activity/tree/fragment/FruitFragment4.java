/*
 * Sets an image resource on every item and passes the whole stored list to the presenter. The list
 * view is exposed through getRecyclerView, which is part of the IFruitView contract. Unlike the
 * fixed-slot fragments, no count limit or visibility toggling applies: each item is processed, and
 * its image depends only on the level and the ys flag. initView finds the list, turns off
 * pull-down refresh and calls the presenter's init. setFruit refreshes only once a presenter
 * exists, and initData refreshes from whatever list is stored.
 */
package com.elvatra.oveneducation.ui.activity.tree.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseFragment;
import com.elvatra.oveneducation.ui.entity.FruitDetail;
import com.elvatra.oveneducation.ui.entity.FruitListInfo;
import com.elvatra.oveneducation.ui.mvpview.base.IFruitView;
import com.elvatra.oveneducation.ui.presenter.base.Fruit2Presenter;

import java.util.ArrayList;
import java.util.List;

public class FruitFragment4 extends BaseFragment<Fruit2Presenter> implements IFruitView {
    protected View rootView;
    /**
     * This stays null until initView runs, and getRecyclerView returns that value.
     */
    protected XRecyclerView recyclerView;

    /**
     * This list holds the caller's item objects. It is also the list object handed to the
     * presenter at each refresh.
     */
    private List<FruitDetail> fruitDetails;

    /**
     * Its ow_level is parsed for every item, so setInfo must come before any refresh of a list
     * that is not empty.
     */
    private FruitListInfo fruitListInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setPullDownRefreshEnable(false);
        // mPresenter must already be set when initView runs, because it is dereferenced here.
        mPresenter.init();
    }

    @Override
    protected Fruit2Presenter createPresenter() {
        return new Fruit2Presenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_fruit4;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // This makes sure refreshData has a list. An empty list still reaches setData.
        if (fruitDetails == null) {
            fruitDetails = new ArrayList<>();
        }
        refreshData();
    }

    /**
     * Replaces the stored items with those in fruit, which must not be null. The gate here is
     * mPresenter rather than a view, because refreshData ends by calling mPresenter.setData.
     */
    public void setFruit(List<FruitDetail> fruit) {
        if (fruitDetails == null) {
            fruitDetails = new ArrayList<>();
        }
        fruitDetails.clear();
        for (int i = 0; i < fruit.size(); i++) {
            fruitDetails.add(fruit.get(i));
        }
        if (mPresenter != null) {
            refreshData();
        }
    }

    private void refreshData() {
        // Every item is processed, and none is skipped or capped. With no items, fruitListInfo is
        // never read.
        for(int i=0;i<fruitDetails.size();i++){
            FruitDetail fruitDetail = fruitDetails.get(i);
            // i % 3 chooses a branch, so index 4 goes to case 1, but all three branches set the
            // same resources. When ys is "1", levels 1 to 3 give pear1, purple1 and orange1.
            // Otherwise they give watermelon, purple4 and orange4. A level outside 1 to 3 leaves
            // the item's resource unchanged.
            switch (i%3) {
                case 0:
                    // Integer.valueOf throws NumberFormatException if ow_level is not an integer.
                    switch (Integer.valueOf(fruitListInfo.getOw_level())) {
                        case 1:
                            // TextUtils.equals accepts null, so a null ys takes the else branch.
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_pear1);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                        case 2:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_purple1);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_purple4);
                            }
                            break;
                        case 3:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_orange1);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_orange4);
                            }
                            break;
                    }
                    break;
                case 1:
                    switch (Integer.valueOf(fruitListInfo.getOw_level())) {
                        case 1:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_pear1);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                        case 2:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_purple1);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_purple4);
                            }
                            break;
                        case 3:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_orange1);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_orange4);
                            }
                            break;
                    }
                    break;
                case 2:
                    switch (Integer.valueOf(fruitListInfo.getOw_level())) {
                        case 1:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_pear1);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                        case 2:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_purple1);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_purple4);
                            }
                            break;
                        case 3:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_orange1);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_orange4);
                            }
                            break;
                    }
                    break;
            }
        }
        // The stored list itself is passed, not a copy. A later setFruit clears and refills this
        // same list object before calling setData again.
        mPresenter.setData(fruitDetails);
    }

    /**
     * This only stores the info and does not refresh, so the new level applies from the next
     * refresh.
     */
    public void setInfo(FruitListInfo listInfo) {
        this.fruitListInfo = listInfo;
    }

    @Override
    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
