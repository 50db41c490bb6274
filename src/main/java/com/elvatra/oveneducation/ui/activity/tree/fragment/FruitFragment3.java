/*
 * Shows up to three items in three fixed slot views. Each item's image comes from the stored level
 * and its ys flag, and the slot position makes no difference. setInfo stores the list info, and
 * setFruit copies the items, refreshing at once only after initView has found the slots. initData
 * refreshes from whatever list is stored. refreshData writes a drawable resource onto each drawn
 * item and then hands it to its slot.
 */
package com.elvatra.oveneducation.ui.activity.tree.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseFragment;
import com.elvatra.oveneducation.ui.entity.FruitDetail;
import com.elvatra.oveneducation.ui.entity.FruitListInfo;
import com.elvatra.oveneducation.ui.mvpview.base.FruitView;
import com.elvatra.oveneducation.ui.presenter.base.FruitPresenter;

import java.util.ArrayList;
import java.util.List;

public class FruitFragment3 extends BaseFragment<FruitPresenter> implements FruitView {
    protected View rootView;
    /**
     * The slot fields use the fully qualified name because the FruitView imported by simple name
     * is the interface this class implements.
     */
    protected com.elvatra.oveneducation.ui.activity.tree.view.FruitView fruit1;
    protected com.elvatra.oveneducation.ui.activity.tree.view.FruitView fruit2;
    protected com.elvatra.oveneducation.ui.activity.tree.view.FruitView fruit3;

    /**
     * This list holds the caller's item objects, so resources set here also show on the caller's
     * items. It stays null until initData or setFruit first runs.
     */
    private List<FruitDetail> fruitDetails;

    /**
     * Its ow_level is read for each drawn item, so setInfo must run before any refresh that has at
     * least one item.
     */
    private FruitListInfo fruitListInfo;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Each cast assumes fragment_fruit3 holds these ids as the tree.view FruitView type. A
        // missing id leaves the field null, and the hiding calls below would then throw
        // NullPointerException.
        fruit1 = (com.elvatra.oveneducation.ui.activity.tree.view.FruitView) view.findViewById(R.id.fruit1);
        fruit2 = (com.elvatra.oveneducation.ui.activity.tree.view.FruitView) view.findViewById(R.id.fruit2);
        fruit3 = (com.elvatra.oveneducation.ui.activity.tree.view.FruitView) view.findViewById(R.id.fruit3);

        // All three slots stay hidden until a refresh gives them an item.
        fruit1.setVisibility(View.INVISIBLE);
        fruit2.setVisibility(View.INVISIBLE);
        fruit3.setVisibility(View.INVISIBLE);
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected FruitPresenter createPresenter() {
        return new FruitPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_fruit3;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // This makes sure refreshData always has a list. An empty list hides all three slots and
        // never reads fruitListInfo.
        if (fruitDetails == null) {
            fruitDetails = new ArrayList<>();
        }
        refreshData();
    }

    /**
     * Replaces the stored items with those in fruit, which must not be null. Clearing first means
     * a shorter new list leaves the trailing slots with no item, so the refresh hides them.
     */
    public void setFruit(List<FruitDetail> fruit) {
        if (fruitDetails == null) {
            fruitDetails = new ArrayList<>();
        }
        fruitDetails.clear();
        for (int i = 0; i < fruit.size(); i++) {
            fruitDetails.add(fruit.get(i));
        }
        // fruit1 is null until initView runs. refreshData uses all three slot views, so before
        // then the items are only stored.
        if (fruit1 != null) {
            refreshData();
        }
    }

    private void refreshData() {
        // This equals min(size, 3). Five items draw indices 0 to 2, and one item draws only
        // fruit1. Every slot is hidden first, so a slot shown earlier without an item now goes.
        fruit1.setVisibility(View.INVISIBLE);
        fruit2.setVisibility(View.INVISIBLE);
        fruit3.setVisibility(View.INVISIBLE);
        int load = 3;
        if (fruitDetails.size() >= 3) {
            load = 3;
        } else {
            load = fruitDetails.size();
        }
        for (int i = 0; i < load; i++) {
            FruitDetail fruitDetail = fruitDetails.get(i);
            switch (i) {
                case 0:
                    // Every slot uses the same mapping. When ys is "1", level 1 gives
                    // pic_apple_player, level 2 gives pic_ximei_player and level 3 gives
                    // pic_orange_player. Any other ys gives pic_watermelon. Any other level sets
                    // no resource, but the slot is still shown. Integer.valueOf throws
                    // NumberFormatException if ow_level is not an integer.
                    switch (Integer.valueOf(fruitListInfo.getOw_level())) {
                        case 1:
                            // TextUtils.equals accepts null, so an item whose ys is null gets
                            // pic_watermelon.
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_apple_player);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                        case 2:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_ximei_player);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                        case 3:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_orange_player);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                    }
                    // The resource is set on the item before the slot receives it.
                    fruit1.setFruitDetail(fruitDetail);
                    fruit1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // This is the same mapping as slot 0, and only the target view differs.
                    switch (Integer.valueOf(fruitListInfo.getOw_level())) {
                        case 1:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_apple_player);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                        case 2:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_ximei_player);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                        case 3:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_orange_player);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                    }
                    fruit2.setFruitDetail(fruitDetail);
                    fruit2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // This is again the same mapping. For example, level 2 with ys "1" gives
                    // pic_ximei_player here too.
                    switch (Integer.valueOf(fruitListInfo.getOw_level())) {
                        case 1:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_apple_player);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                        case 2:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_ximei_player);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                        case 3:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_orange_player);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                    }
                    // fruit3 is only shown when there are at least three items.
                    fruit3.setFruitDetail(fruitDetail);

                    fruit3.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }

    /**
     * This only stores the info and does not refresh, so call it before setFruit or initData to
     * have the level applied.
     */
    public void setInfo(FruitListInfo listInfo) {
        this.fruitListInfo = listInfo;
    }
}
