/*
 * Shows up to four items in four fixed slot views, and picks each item's image from three things:
 * the level in the stored list info, the item's ys flag and the slot index. setInfo stores the
 * list info, and setFruit copies the items. refreshData then writes a drawable resource onto each
 * drawn item and hands the item to its slot view. Every slot starts hidden in initView and is
 * hidden again at each refresh, so only slots that get an item this time are visible. setFruit
 * refreshes at once only after the slot views exist, and initData refreshes from whatever list is
 * stored.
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

public class FruitFragment extends BaseFragment<FruitPresenter> implements FruitView {
    protected View rootView;
    /**
     * The slot fields use the fully qualified name because the FruitView imported by simple name
     * is the interface this class implements, not the slot view type.
     */
    protected com.elvatra.oveneducation.ui.activity.tree.view.FruitView fruit1;
    protected com.elvatra.oveneducation.ui.activity.tree.view.FruitView fruit2;
    protected com.elvatra.oveneducation.ui.activity.tree.view.FruitView fruit3;
    protected com.elvatra.oveneducation.ui.activity.tree.view.FruitView fruit4;

    /**
     * This is a private list, but it holds the caller's item objects. Resources set during a
     * refresh therefore also show on the caller's items. It stays null until initData or setFruit
     * first runs.
     */
    private List<FruitDetail> fruitDetails;

    /**
     * This supplies ow_level for every image choice. refreshData reads it only inside the item
     * loop, so setInfo must have stored it before any refresh that has at least one item.
     */
    private FruitListInfo fruitListInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Each cast assumes fragment_fruit holds these ids as the tree.view FruitView type. A
        // missing id leaves the field null, and the setVisibility calls below would then throw
        // NullPointerException.
        fruit1 = (com.elvatra.oveneducation.ui.activity.tree.view.FruitView) view.findViewById(R.id.fruit1);
        fruit2 = (com.elvatra.oveneducation.ui.activity.tree.view.FruitView) view.findViewById(R.id.fruit2);
        fruit3 = (com.elvatra.oveneducation.ui.activity.tree.view.FruitView) view.findViewById(R.id.fruit3);
        fruit4 = (com.elvatra.oveneducation.ui.activity.tree.view.FruitView) view.findViewById(R.id.fruit4);

        // The slots start hidden so that none shows before any items have been drawn.
        fruit1.setVisibility(View.INVISIBLE);
        fruit2.setVisibility(View.INVISIBLE);
        fruit3.setVisibility(View.INVISIBLE);
        fruit4.setVisibility(View.INVISIBLE);
    }

    @Override
    protected FruitPresenter createPresenter() {
        return new FruitPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_fruit;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // This makes sure refreshData always has a list, even if setFruit never ran. An empty list
        // just leaves all four slots hidden and never reads fruitListInfo.
        if (fruitDetails == null) {
            fruitDetails = new ArrayList<>();
        }
        refreshData();
    }

    /**
     * Replaces the stored items with the elements of fruit, in order, and fruit must not be null.
     * Because the list is cleared first, going from 4 items to 2 leaves slots 3 and 4 with no
     * item, and the refresh hides them.
     */
    public void setFruit(List<FruitDetail> fruit) {
        if (fruitDetails == null) {
            fruitDetails = new ArrayList<>();
        }
        fruitDetails.clear();
        for (int i = 0; i < fruit.size(); i++) {
            fruitDetails.add(fruit.get(i));
        }
        // fruit1 is null until initView has run. refreshData touches all four slot views, so
        // before that point the items are only stored, and initData draws them later.
        if (fruit1 != null) {
            refreshData();
        }
    }

    /**
     * Rendering is capped at four slots: 6 items draw indices 0 to 3, and 2 items draw only 0 and
     * 1. ow_level must parse as an integer, or Integer.valueOf throws NumberFormatException.
     * Levels outside 1 to 3 set no resource, so the detail keeps its previous one, but the slot is
     * still shown. Every slot is hidden first, so a slot without an item does not keep an earlier
     * one.
     */
    private void refreshData() {
        fruit1.setVisibility(View.INVISIBLE);
        fruit2.setVisibility(View.INVISIBLE);
        fruit3.setVisibility(View.INVISIBLE);
        fruit4.setVisibility(View.INVISIBLE);
        int load = 4;
        if (fruitDetails.size() < 4) {
            load = fruitDetails.size();
        }
        for (int i = 0; i < load; i++) {
            FruitDetail fruitDetail = fruitDetails.get(i);
            // The slot index chooses the image set. When ys is "1", level 1 gives pear1, pear2 and
            // pear3, and slot 3 reuses pear1. Level 2 gives purple1 to purple3, and level 3 gives
            // orange1 to orange3, each again reusing the first image for slot 3. Otherwise level 1
            // gives watermelon, level 2 gives purple4 and level 3 gives orange4 in every slot.
            switch (i) {
                case 0:
                    // The level string is parsed again for each item. For example, ow_level "2"
                    // with ys "1" at index 2 ends at pic_purple3.
                    switch (Integer.valueOf(fruitListInfo.getOw_level())) {
                        case 1:
                            // TextUtils.equals accepts null, so an item whose ys is null takes the
                            // else branch.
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
                    // The resource is set before the item is handed to the slot, so the view gets
                    // the item with its image already chosen.
                    fruit1.setFruitDetail(fruitDetail);
                    fruit1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    switch (Integer.valueOf(fruitListInfo.getOw_level())) {
                        case 1:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_pear2);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                        case 2:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_purple2);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_purple4);
                            }
                            break;
                        case 3:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_orange2);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_orange4);
                            }
                            break;
                    }
                    fruit2.setFruitDetail(fruitDetail);
                    fruit2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    switch (Integer.valueOf(fruitListInfo.getOw_level())) {
                        case 1:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_pear3);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_watermelon);
                            }
                            break;
                        case 2:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_purple3);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_purple4);
                            }
                            break;
                        case 3:
                            if (TextUtils.equals(fruitDetail.getYs(), "1")) {
                                fruitDetail.setResource(R.mipmap.pic_orange3);
                            } else {
                                fruitDetail.setResource(R.mipmap.pic_orange4);
                            }
                            break;
                    }
                    fruit3.setFruitDetail(fruitDetail);

                    fruit3.setVisibility(View.VISIBLE);
                    break;
                // For a matched item, slot 3 takes the same image as slot 0 at every level.
                case 3:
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
                    fruit4.setFruitDetail(fruitDetail);
                    fruit4.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }


    /**
     * This only stores the info and does not refresh. Call it before setFruit or initData so that
     * the refresh uses the new level.
     */
    public void setInfo(FruitListInfo listInfo) {
        this.fruitListInfo = listInfo;
    }
}
