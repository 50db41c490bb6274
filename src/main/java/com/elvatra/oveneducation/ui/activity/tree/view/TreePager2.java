/*
 * Builds a scrolling scene of four tree views with fruit slots over a tall background, with
 * mountain, moon and sun images that move with the scroll position. init() inflates the layout and
 * sizes the images at once. It also posts a runnable that runs 200 ms later. That runnable picks
 * the image sets from the stored r_code preference or from the first TreeListInfo, fills viewBg
 * and treeViews, and then calls getData(). setFruit needs treeViews to be filled already: it
 * attaches each FruitListInfo to a tree by its level and then refreshes every tree. getTree can
 * replace data from the network.
 */
package com.elvatra.oveneducation.ui.activity.tree.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XScreenUtils;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.ConstHost;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.entity.FruitInfo;
import com.elvatra.oveneducation.ui.entity.FruitListInfo;
import com.elvatra.oveneducation.ui.entity.TreeInfo;
import com.elvatra.oveneducation.ui.entity.TreeListInfo;
import com.elvatra.oveneducation.utils.Utils;

import java.util.List;

/**
 * 植物生长页面第二页
 *
 */
public class TreePager2 extends BaseTreeView {
    private ViewGroup rootView;
    protected ObservableScrollView scrollView;
    protected ImageView imageBg;
    protected ImageView imageMountain;
    protected ImageView imageMoon;
    protected ViewGroup viewBg;
    protected ImageView imageSun;
    /**
     * Created on the constructing thread, so the runnable posted in init() cannot run until the
     * constructor has returned on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Tree images, one per tree. They are chosen in the delayed runnable, and their length of four
     * sizes fruitInfos and the tree-building loop.
     */
    int[] resource;
    /**
     * Fruit images for the second tree (index 1). Each branch gives ten entries, the same count as
     * points2.
     */
    int[] fruit;
    /**
     * Background height in pixels, set in init() and read again on every scroll event.
     */
    private int height;
    /**
     * Tree list passed to the constructor. The delayed runnable reads its first entry unless
     * r_code matches; getTree may replace it.
     */
    List<TreeListInfo> data;
    private Context mContext;
    
    /**
     * init() runs first so every view exists. type is assigned before the tree views are built,
     * and getData() is called once they exist, so it sees this page's value.
     */
    public TreePager2(Context context, List<TreeListInfo> treeList) {
        super(context);
        this.mContext = context;
        this.data = treeList;
        init();
        type = 1;
    }

    @Override
    void setFruit(List<FruitListInfo> data) {
        // With an empty list no fruit is added, but the loop below still refreshes every tree.
        for (int i = 0; i < data.size(); i++) {
            FruitListInfo fruitListInfo = data.get(i);
            // treeViews holds the trees in reverse order, so with four trees level 1 maps to index
            // 2 (resource[1]), level 2 to index 1 and level 3 to index 0 (resource[3]).
            // resource[0] has no fruit images and is never targeted. Level 4 or higher gives a
            // negative index. The delayed runnable in init() fills treeViews before getData().
            treeViews.get(treeViews.size() - 2 - (Integer.valueOf(fruitListInfo.getOw_level()) - 1))
                    .addFruit(fruitListInfo);
        }
        // Each tree is refreshed in its own try block, so an exception in one tree is printed and
        // the remaining trees are still refreshed.
        for (int i = 0; i < treeViews.size(); i++) {
            try {
                treeViews.get(i).refreshFruit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the tree list with an empty parameter map. Only a success accepted by
     * Constant.analysisCode changes anything: failure and finish do nothing, so data keeps its old
     * value.
     */
    public void getTree() {
        final ParamsMap paramsMap = new ParamsMap();
        com.elvatra.mvpframework.X.http().post(mContext, paramsMap, ConstHost.INTERACTION_TREE_LIST, null, new XCallback.XCallbackEntityList<TreeListInfo>() {
            @Override
            public void onFail(String msg) {
                
            }

            @Override
            public void onFinished() {
                
            }

            @Override
            public void onSuccess(int code, String msg, List<TreeListInfo> treeList) {
                if (Constant.analysisCode(code, msg)) {
                    // Only later reads of data see the new list; tree views that are already built
                    // are not rebuilt here.
                    data = treeList;
                }
                
            }

            @Override
            public Class getTClass() {
                return TreeListInfo.class;
            }
        });
    }

    private void init() {
        // Inflating with this as the root attaches the layout to this view, which is why the
        // findViewById calls below find its children.
        rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.widget_tree2, this);
        imageMountain = (ImageView) findViewById(R.id.image_mountain);
        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        imageBg = (ImageView) findViewById(R.id.image_bg);
        ViewGroup.LayoutParams layoutParams = imageBg.getLayoutParams();
        int width = XScreenUtils.getScreenWidth(mContext);
        // Keeps the background's 2484:15360 proportion at screen width, in integer math. For
        // example, a width of 1080 gives 16588800 / 2484 = 6678.
        height = width * 15360 / 2484;
        layoutParams.height = height;
        layoutParams.width = XScreenUtils.getScreenWidth(mContext);
        // viewBg is assigned further down in init(), but this runnable runs only after init()
        // returns, so the field is set by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When r_code is one of the two listed values, the full image set is used and data
                // is not read. Otherwise the first tree entry's is_light flag decides.
                if (com.elvatra.mvpframework.X.prefer().getString("r_code").equals("888888") || com.elvatra.mvpframework.X.prefer().getString("r_code").equals("999999")) {
                    resource = new int[]{R.mipmap.pic_tree1, R.mipmap.pic_tree2, R.mipmap.pic_tree3, R.mipmap.pic_tree4};
                    imageMountain.setImageResource(R.mipmap.pic_desert);
                    fruit = new int[]{R.mipmap.ic_green_10, R.mipmap.ic_green_1, R.mipmap.ic_green_2,
                            R.mipmap.ic_green_3, R.mipmap.ic_green_4, R.mipmap.ic_green_5,
                            R.mipmap.ic_green_6, R.mipmap.ic_green_7, R.mipmap.ic_green_8,
                            R.mipmap.ic_green_p};
                } else {
                    // data must hold at least one entry here. is_light == 1 swaps in the _hui
                    // images for the first two trees, the mountain and fruit indexes 1 to 3.
                    if (data.get(0).getIs_light() == 1) {
                        resource = new int[]{R.mipmap.pic_tree_hui1, R.mipmap.pic_tree_hui2, R.mipmap.pic_tree3, R.mipmap.pic_tree4};
                        imageMountain.setImageResource(R.mipmap.pic_desert_hui);
                        fruit = new int[]{R.mipmap.ic_green_10, R.mipmap.ic_green_1hui, R.mipmap.ic_green_2hui,
                                R.mipmap.ic_green_3hui, R.mipmap.ic_green_4, R.mipmap.ic_green_5,
                                R.mipmap.ic_green_6, R.mipmap.ic_green_7, R.mipmap.ic_green_8,
                                R.mipmap.ic_green_p};
                    } else {
                        resource = new int[]{R.mipmap.pic_tree1, R.mipmap.pic_tree2, R.mipmap.pic_tree3, R.mipmap.pic_tree4};
                        imageMountain.setImageResource(R.mipmap.pic_desert);
                        fruit = new int[]{R.mipmap.ic_green_10, R.mipmap.ic_green_1, R.mipmap.ic_green_2,
                                R.mipmap.ic_green_3, R.mipmap.ic_green_4, R.mipmap.ic_green_5,
                                R.mipmap.ic_green_6, R.mipmap.ic_green_7, R.mipmap.ic_green_8,
                                R.mipmap.ic_green_p};
                    }
                }


                // Purple fruit for the third tree, ten entries to match the ten points3 positions.
                int[] fruit2 = new int[]{R.mipmap.ic_purple_10, R.mipmap.ic_purple_1,
                		R.mipmap.ic_purple_2, R.mipmap.ic_purple_3, R.mipmap.ic_purple_4,
                		R.mipmap.ic_purple_5, R.mipmap.ic_purple_6, R.mipmap.ic_purple_7,
                		R.mipmap.ic_purple_8, R.mipmap.ic_purple_9};

                int[] fruit3 = new int[]{R.mipmap.ic_orange_10, R.mipmap.ic_orange_1,
                		R.mipmap.ic_orange_2, R.mipmap.ic_orange_3, R.mipmap.ic_orange_4,
                		R.mipmap.ic_orange_5, R.mipmap.ic_orange_6, R.mipmap.ic_orange_7,
                		R.mipmap.ic_orange_8, R.mipmap.ic_orange_9};
                //果子位置
                Point[] points = new Point[]{
                        new Point(436,700), new Point(614,1095), new Point(865,1497),
                        new Point(1071,732), new Point(1249,1121), new Point(1479,636),
                        new Point(1579,1433), new Point(1787,1037)};

                //果子位置
                Point[] points2 = new Point[]{
                        new Point(546,1888), new Point(866,2322), new Point(1238,2712),
                        new Point(1682,2304), new Point(1016,1604), new Point(1396,1170),
                        new Point(1730,1538), new Point(1016,400), new Point(1468,480), new Point(1792,276)};

                // Every point here lies inside that tree's 2480 by 4040 size given below. The same
                // holds for each point array against its own tree's size.
                Point[] points3 = new Point[]{
                        new Point(1506, 2327), new Point(380, 3033), new Point(744, 3359),
                        new Point(1136, 3005), new Point(374, 1623), new Point(756, 1849),
                        new Point(1032, 1499), new Point(336, 389), new Point(688, 647), new Point(1068, 417)};

                //果子位置
                Point[] points4 = new Point[]{
                        new Point(546,1478), new Point(740,3104), new Point(1180,3278),
                        new Point(1562,3020), new Point(978,1882), new Point(1330,2090),
                        new Point(1682,1882), new Point(1058,1004), new Point(1344,684), new Point(1654,916)};
                // Index 0 gets null images with eight points, so the first tree has positions but
                // no fruit images. Index i pairs with resource[i].
                FruitInfo[] fruitInfos = new FruitInfo[resource.length];
                fruitInfos[0] = new FruitInfo(null, points, null, 0);
                fruitInfos[1] = new FruitInfo(fruit, points2, null, 0);
                fruitInfos[2] = new FruitInfo(fruit2, points3, null, 0);
                fruitInfos[3] = new FruitInfo(fruit3, points4, null, 0);

                //果子大小
                int fruitWidth = 70;
                // The same fruit size of 70 by 75 is passed to every TreeView.
                int fruitHeight = 75;
                int[] width = new int[]{2480, 2480, 2480, 2480};
                // Per-tree dimensions, passed to TreeInfo along with resource[i]. Index i matches
                // resource[i] and fruitInfos[i].
                int[] height = new int[]{3490, 3332, 4040, 4040};

                // Runs from the last tree to the first, so resource[3] becomes treeViews index 0
                // and the first child added to viewBg. setFruit's index arithmetic depends on this
                // reversed order.
                for (int i = resource.length - 1; i >= 0; i--) {
                    TreeInfo treeInfo = new TreeInfo(resource[i], fruitInfos[i], width[i],
                            height[i]);
                    TreeView treeView = new TreeView(mContext, treeInfo, fruitWidth, fruitHeight);
                    viewBg.addView(treeView);
                    treeViews.add(treeView);
                }
                // Called only after all four trees exist, so setFruit has views to attach fruit
                // to.
                getData();
            }
        }, 200);

        ViewGroup.LayoutParams layoutParams1 = imageMountain.getLayoutParams();
        // Mountain height at the 2484:1486 proportion; a width of 1080 gives 646.
        layoutParams1.height = width * 1486 / 2484;
        imageMountain.setLayoutParams(layoutParams1);
        viewBg = (ViewGroup) findViewById(R.id.view_bg);
        imageMoon = (ImageView) findViewById(R.id.image_moon);
        ViewGroup.LayoutParams layoutParams2 = imageMoon.getLayoutParams();
        // Moon height at the 2274:4246 proportion; a width of 1080 gives 4585680 / 2274 = 2016.
        layoutParams2.height = width * 4246 / 2274;
        imageMoon.setLayoutParams(layoutParams2);
        Glide.with(mContext).load(R.mipmap.pic_omp_star).into(imageMoon);

        imageSun = (ImageView) findViewById(R.id.image_sun);
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) imageSun.getLayoutParams();
        // Places the sun one screen height above the background's bottom. For example, a height of
        // 6678 on a 2340 px screen gives a top margin of 4338.
        layoutParams3.topMargin = height - XScreenUtils.getScreenHeight(mContext);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x,
                                        int y, int oldx, int oldy) {
                // The offset is zero when y equals height minus the screen height, and negative
                // above that point. From there, scrolling up 1000 px moves the mountain by -920,
                // the moon by -400 and the sun by -130 horizontally.
                imageMountain.setTranslationY(((y - (height - XScreenUtils.getScreenHeight(mContext)))*0.92f));
                imageMoon.setTranslationY(((y - (height - XScreenUtils.getScreenHeight(mContext)))*0.4f));
                imageSun.setTranslationX(((y - (height - XScreenUtils.getScreenHeight(mContext))) * 0.13f));
                // Same offset plus 30dp, so at the zero point the sun sits 30dp lower and then
                // moves one-for-one with the scroll.
                imageSun.setTranslationY(((y - (height - Utils.dp2px(30) - XScreenUtils.getScreenHeight(mContext))) * 1.0f));
            }
        });
        // Applies the background size computed at the top of init().
        imageBg.setLayoutParams(layoutParams);
        imageBg.setImageResource(R.drawable.bg_tree2);
    }

    private boolean isScroll;
    /**
     * Jumps to the bottom only on the first call; isScroll makes every later call do nothing.
     */
    public void scroll() {
        if (!isScroll) {
            scrollView.fullScroll(View.FOCUS_DOWN);
            isScroll = true;
        }
    }
}
