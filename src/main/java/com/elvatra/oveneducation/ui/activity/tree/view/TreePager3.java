/*
 * Builds a scrolling scene of three tree views over a tall background, with the same scroll-linked
 * mountain, moon and sun as the other pager but its own layout, images and fruit positions. init()
 * sizes and sets the background immediately. A runnable posted 200 ms later chooses the tree and
 * fruit images, either from the r_code preference or from the third tree entry's is_light flag. It
 * then builds the trees into viewBg and treeViews and calls getData(). setFruit maps each fruit's
 * level onto those views, so it relies on the runnable having run.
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
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.entity.FruitInfo;
import com.elvatra.oveneducation.ui.entity.FruitListInfo;
import com.elvatra.oveneducation.ui.entity.TreeInfo;
import com.elvatra.oveneducation.ui.entity.TreeListInfo;
import com.elvatra.oveneducation.utils.Utils;

import java.util.List;

/**
 * 植物生长页面第三页
 *
 */
public class TreePager3 extends BaseTreeView {
    private ViewGroup rootView;
    protected ObservableScrollView scrollView;
    protected ImageView imageMountain;
    protected ImageView imageBg;
    protected ImageView imageMoon;
    protected ViewGroup viewBg;
    protected ImageView imageSun;
    /**
     * Bound to the constructing thread's looper, so the posted runnable runs only after the
     * constructor finishes on that thread.
     */
    private Handler handler = new Handler();
    int[] resource;
    /**
     * Fruit images for the first tree. Each branch gives ten entries, the same count as points.
     */
    int[] fruit;
    /**
     * Background height in pixels, computed in init() and reused by the scroll listener.
     */
    private int height;
    /**
     * Tree list from the constructor. The runnable reads index 2 from it unless r_code matches.
     */
    List<TreeListInfo> data;
    private Context mContext;

    /**
     * init() runs first so every view exists. type is assigned before the tree views are built,
     * and getData() is called once they exist.
     */
    public TreePager3(Context context, List<TreeListInfo> treeList) {
        super(context);
        this.mContext = context;
        this.data = treeList;
        init();
        type = 3;
    }

    @Override
    void setFruit(List<FruitListInfo> data) {
        // An empty list adds nothing, but every tree is still refreshed below.
        for (int i = 0; i < data.size(); i++) {
            FruitListInfo fruitListInfo = data.get(i);
            // treeViews holds the trees in reverse order, so with three trees level 1 maps to
            // index 2 (resource[0]) and level 3 to index 0 (resource[2]). Levels therefore follow
            // resource order, and only 1 to 3 are in range. The delayed runnable fills treeViews
            // before getData().
            treeViews.get(treeViews.size() - 1 - (Integer.valueOf(fruitListInfo.getOw_level()) - 1))
                    .addFruit(fruitListInfo);
        }
        // The try block is per tree, so one failing refresh is printed and does not stop the
        // others.
        for (int i = 0; i < treeViews.size(); i++) {
            try {
                treeViews.get(i).refreshFruit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void init() {
        // Passing this as the root attaches the inflated layout here, so the lookups below resolve
        // its children.
        rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.widget_tree3, this);
        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        imageMountain = (ImageView) findViewById(R.id.image_mountain);
        imageBg = (ImageView) findViewById(R.id.image_bg);
        ViewGroup.LayoutParams layoutParams = imageBg.getLayoutParams();
        int width = XScreenUtils.getScreenWidth(mContext);
        // Keeps the 2484:14400 proportion at screen width; a width of 1080 gives 15552000 / 2484 =
        // 6260.
        height = width * 14400 / 2484;
        layoutParams.height = height;
        layoutParams.width = XScreenUtils.getScreenWidth(mContext);
        imageBg.setLayoutParams(layoutParams);
        imageBg.setImageResource(R.drawable.bg_tree3);
        // Runs after init() returns, by which time viewBg below has been assigned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Either of the two r_code values selects the plain image set without reading
                // data.
                if (com.elvatra.mvpframework.X.prefer().getString("r_code").equals("888888") || com.elvatra.mvpframework.X.prefer().getString("r_code").equals("999999")) {
                    resource = new int[]{R.mipmap.pic_phonics_tree1, R.mipmap.pic_phonics_tree2, R.mipmap.pic_phonics_tree3};
                    imageMountain.setImageResource(R.mipmap.pic_phonics_moun);
                    fruit = new int[]{R.mipmap.pic_phonic_apple_1, R.mipmap.pic_phonic_apple_2,
                            R.mipmap.pic_phonic_apple_3, R.mipmap.pic_phonic_apple_4, R.mipmap.pic_phonic_apple_5,
                            R.mipmap.pic_phonic_apple_6, R.mipmap.pic_phonic_apple_7, R.mipmap.pic_phonic_apple_8,
                            R.mipmap.pic_phonic_apple_9, R.mipmap.pic_phonic_apple_10};
                } else {
                    // data must hold at least three entries here. is_light == 1 picks the _hui
                    // mountain, fruit and first two tree images, and pic_tree3 for the third tree.
                    if (data.get(2).getIs_light() == 1) {
                        resource = new int[]{R.mipmap.pic_phonics_tree_hui1, R.mipmap.pic_phonics_tree_hui2, R.mipmap.pic_tree3};
                        imageMountain.setImageResource(R.mipmap.pic_phonics_moun_hui);
                        fruit = new int[]{R.mipmap.pic_phonic_apple_hui1, R.mipmap.pic_phonic_apple_hui2,
                                R.mipmap.pic_phonic_apple_hui3, R.mipmap.pic_phonic_apple_hui4, R.mipmap.pic_phonic_apple_hui5,
                                R.mipmap.pic_phonic_apple_hui6, R.mipmap.pic_phonic_apple_hui7, R.mipmap.pic_phonic_apple_hui8,
                                R.mipmap.pic_phonic_apple_hui9, R.mipmap.pic_phonic_apple_hui10};
                    } else {
                        resource = new int[]{R.mipmap.pic_phonics_tree1, R.mipmap.pic_phonics_tree2, R.mipmap.pic_phonics_tree3};
                        imageMountain.setImageResource(R.mipmap.pic_phonics_moun);
                        fruit = new int[]{R.mipmap.pic_phonic_apple_1, R.mipmap.pic_phonic_apple_2,
                                R.mipmap.pic_phonic_apple_3, R.mipmap.pic_phonic_apple_4, R.mipmap.pic_phonic_apple_5,
                                R.mipmap.pic_phonic_apple_6, R.mipmap.pic_phonic_apple_7, R.mipmap.pic_phonic_apple_8,
                                R.mipmap.pic_phonic_apple_9, R.mipmap.pic_phonic_apple_10};
                    }
                }

                // Second tree's fruit, ten entries against the ten points2 positions.
                int[] fruit2 = new int[]{R.mipmap.pic_phonic_ximei_1, R.mipmap.pic_phonic_ximei_2,
                        R.mipmap.pic_phonic_ximei_3, R.mipmap.pic_phonic_ximei_4, R.mipmap.pic_phonic_ximei_5,
                        R.mipmap.pic_phonic_ximei_6, R.mipmap.pic_phonic_ximei_7, R.mipmap.pic_phonic_ximei_8,
                        R.mipmap.pic_phonic_ximei_9, R.mipmap.pic_phonic_ximei_10};

                // Third tree's fruit has only eight entries, matching the eight points3 positions.
                int[] fruit3 = new int[]{R.mipmap.pic_phonic_orange_1, R.mipmap.pic_phonic_orange_2,
                        R.mipmap.pic_phonic_orange_3, R.mipmap.pic_phonic_orange_4, R.mipmap.pic_phonic_orange_5,
                        R.mipmap.pic_phonic_orange_6, R.mipmap.pic_phonic_orange_7, R.mipmap.pic_phonic_orange_8};
                //果子位置
                Point[] points = new Point[]{
                        new Point(572, 2882), new Point(1240, 2734), new Point(1762, 2810),
                        new Point(802, 2404), new Point(1550, 2198), new Point(448, 1946), new Point(1066, 1900),
                        new Point(686, 1488), new Point(1474, 1520), new Point(1046, 976)};

                //果子位置
                Point[] points2 = new Point[]{
                        new Point(426, 2852), new Point(1436, 2816), new Point(832, 2460), new Point(1748, 2398),
                        new Point(572, 1924), new Point(1270, 2114), new Point(948, 1454), new Point(1532, 1516),
                        new Point(718, 894), new Point(1270, 736)};

                // All points fall inside the 2484 by 3654 size of the third tree. The first tree's
                // points stay within 5300 in height and the second's within 3596.
                Point[] points3 = new Point[]{
                        new Point(686, 2612), new Point(1640, 2580), new Point(518, 2076), new Point(1192, 2164),
                        new Point(718, 1476), new Point(1538, 1638), new Point(1160, 1152), new Point(842, 714)};

                // One FruitInfo per tree, with fruitInfos[i] paired with resource[i]. Unlike the
                // four-tree pager, every tree here gets fruit images.
                FruitInfo[] fruitInfos = new FruitInfo[resource.length];
                fruitInfos[0] = new FruitInfo(fruit, points, null, 0);
                fruitInfos[1] = new FruitInfo(fruit2, points2, null, 0);
                fruitInfos[2] = new FruitInfo(fruit3, points3, null, 0);

                int[] width = new int[]{2484, 2484, 2484};
                // Per-tree dimensions handed to TreeInfo with the matching image and FruitInfo.
                int[] height = new int[]{5300, 3596, 3654};
                //果子大小
                int fruitWidth = 70;
                // The fruit here is square, 70 by 70, for all three trees.
                int fruitHeight = 70;

                // Built last to first, so resource[2] is treeViews index 0. That is why setFruit
                // maps level 1 to the last index.
                for (int i = resource.length - 1; i >= 0; i--) {
                    TreeInfo treeInfo = new TreeInfo(resource[i], fruitInfos[i], width[i],
                            height[i]);
                    TreeView treeView = new TreeView(mContext, treeInfo, fruitWidth, fruitHeight);
                    viewBg.addView(treeView);
                    treeViews.add(treeView);
                }
                // Runs once all three trees are in treeViews.
                getData();
            }
        }, 200);

        ViewGroup.LayoutParams layoutParams1 = imageMountain.getLayoutParams();
        // Mountain height keeps 2484:1486; a width of 1080 gives 646.
        layoutParams1.height = width * 1486 / 2484;
        imageMountain.setLayoutParams(layoutParams1);
        viewBg = (ViewGroup) findViewById(R.id.view_bg);
        imageMoon = (ImageView) findViewById(R.id.image_moon);
        ViewGroup.LayoutParams layoutParams2 = imageMoon.getLayoutParams();
        // Moon height keeps 2274:4246; a width of 1080 gives 2016.
        layoutParams2.height = width * 4246 / 2274;
        imageMoon.setLayoutParams(layoutParams2);
        Glide.with(mContext).load(R.mipmap.pic_omp_star).into(imageMoon);
        imageSun = (ImageView) findViewById(R.id.image_sun);
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) imageSun.getLayoutParams();
        // The sun starts one screen height above the background's bottom. For example, 6260 minus
        // a 2340 px screen gives 3920.
        layoutParams3.topMargin = height - XScreenUtils.getScreenHeight(mContext);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x,
                                        int y, int oldx, int oldy) {
                // The offset is zero when y reaches height minus the screen height. Each scroll
                // pixel above that moves the mountain by 0.92, the moon by 0.4 and the sun
                // sideways by 0.13.
                imageMountain.setTranslationY(((y - (height - XScreenUtils.getScreenHeight(mContext))) * 0.92f));
                imageMoon.setTranslationY(((y - (height - XScreenUtils.getScreenHeight(mContext))) * 0.4f));
                imageSun.setTranslationX(((y - (height - XScreenUtils.getScreenHeight(mContext))) * 0.13f));
                // Adds 30dp to the same offset, so the sun rests 30dp lower at the zero point and
                // tracks the scroll one-for-one.
                imageSun.setTranslationY(((y - (height - Utils.dp2px(30) - XScreenUtils.getScreenHeight(mContext))) * 1.0f));
            }
        });
    }

    private boolean isScroll;

    /**
     * Only the first call scrolls to the bottom; after that isScroll blocks further jumps.
     */
    public void scroll() {
        if (!isScroll) {
            scrollView.fullScroll(View.FOCUS_DOWN);
            isScroll = true;
        }
    }
}
