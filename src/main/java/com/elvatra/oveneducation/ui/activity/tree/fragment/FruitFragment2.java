/*
 * Shows at most one item in a single slot view, and picks its image from the stored level and the
 * item's ys flag. setInfo stores the list info, and setFruit copies the items, refreshing at once
 * only after initView has found the slot. initData refreshes from whatever list is stored.
 * refreshData writes the chosen drawable resource onto the first item before handing it to the
 * view.
 */
package com.elvatra.oveneducation.ui.activity.tree.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseFragment;
import com.elvatra.oveneducation.ui.activity.tree.view.FruitView2;
import com.elvatra.oveneducation.ui.entity.FruitDetail;
import com.elvatra.oveneducation.ui.entity.FruitListInfo;
import com.elvatra.oveneducation.ui.mvpview.base.FruitView;
import com.elvatra.oveneducation.ui.presenter.base.FruitPresenter;

import java.util.ArrayList;
import java.util.List;

public class FruitFragment2 extends BaseFragment<FruitPresenter> implements FruitView {
    protected View rootView;
    /**
     * This is the only slot, of type FruitView2. It stays null until initView runs, and setFruit
     * uses that null to tell whether it may refresh.
     */
    protected FruitView2 fruit1;

    /**
     * This list holds the caller's item objects, so the resource set on the first item also shows
     * on the caller's item.
     */
    private List<FruitDetail> fruitDetails;

    /**
     * Its ow_level is read only when the list has at least one item, so setInfo must come before
     * such a refresh.
     */
    private FruitListInfo fruitListInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Reads the view with id fruit from fragment_fruit2 and keeps it hidden until an item is
        // drawn.
        fruit1 = (FruitView2) view.findViewById(R.id.fruit);

        fruit1.setVisibility(View.INVISIBLE);
    }

    @Override
    protected FruitPresenter createPresenter() {
        return new FruitPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_fruit2;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // This makes sure refreshData has a list even if setFruit never ran. An empty list leaves
        // the slot hidden.
        if (fruitDetails == null) {
            fruitDetails = new ArrayList<>();
        }
        refreshData();
    }

    /**
     * Replaces the stored items with those in fruit, which must not be null. Only the first of
     * them is ever drawn.
     */
    public void setFruit(List<FruitDetail> fruit) {
        if (fruitDetails == null) {
            fruitDetails = new ArrayList<>();
        }
        fruitDetails.clear();
        for (int i = 0; i < fruit.size(); i++) {
            fruitDetails.add(fruit.get(i));
        }
        // The refresh needs the slot view, so before initView the items are only stored.
        if (fruit1 != null) {
            refreshData();
        }
    }

    private void refreshData() {
        // At most one item is drawn. An empty list draws nothing and hides the slot, and items
        // after the first are ignored.
        fruit1.setVisibility(View.INVISIBLE);
        int load = 1;
        if (fruitDetails.size() < 1) {
            load = fruitDetails.size();
        }
        for (int i = 0; i < load; i++) {
            FruitDetail fruitDetail = fruitDetails.get(i);
            switch (i) {
                case 0:
                    // When ys is "1", levels 1 to 5 pick pic_omp_player_1 to pic_omp_player_5,
                    // level 6 picks pic_omp_player_7 and level 7 picks pic_omp_player_8. Any other
                    // ys gives pic_watermelon at every level. A level outside 1 to 7 sets nothing,
                    // so the item keeps its earlier resource.
                    switch (Integer.valueOf(fruitListInfo.getOw_level())) {
                        case 1:
                            // TextUtils.equals accepts null, so a null ys gives pic_watermelon.
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_omp_player_1);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                        case 2:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_omp_player_2);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                        case 3:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_omp_player_3);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                        case 4:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_omp_player_4);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                        case 5:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_omp_player_5);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                        case 6:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_omp_player_7);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                        case 7:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_omp_player_8);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                    }
                    // The slot is shown whatever the level was, including a level that matched no
                    // case.
                    fruit1.setFruitDetail(fruitDetail);
                    fruit1.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


    /**
     * This only stores the info and does not trigger a refresh.
     */
    public void setInfo(FruitListInfo listInfo) {
        this.fruitListInfo = listInfo;
    }
}
