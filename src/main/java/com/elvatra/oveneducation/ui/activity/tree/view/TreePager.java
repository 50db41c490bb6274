/*
 * Builds the scrolling tree scene: a tall background image, seven stacked TreeView levels, and
 * mountain, moon and sun layers that shift at different rates as the ObservableScrollView scrolls.
 * After the delayed build, getData fetches fruit for type 2. setFruit then hands each
 * FruitListInfo to the TreeView for its level and refreshes every tree. The view starts scrolled
 * to the bottom, and scroll() can repeat that jump once.
 */
package com.elvatra.oveneducation.ui.activity.tree.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.utils.XScreenUtils;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.entity.FruitInfo;
import com.elvatra.oveneducation.ui.entity.FruitListInfo;
import com.elvatra.oveneducation.ui.entity.TreeInfo;
import com.elvatra.oveneducation.utils.Utils;

import java.util.List;

public class TreePager extends BaseTreeView {

    private Context mContext;
    protected ObservableScrollView scrollView;
    protected ImageView imageBg;
    protected ImageView imageMountain;
    protected ImageView imageMoon;
    /**
     * Container that the delayed build fills with TreeViews, in the same order as treeViews.
     */
    protected ViewGroup viewBg;
    private ViewGroup rootView;
    protected ImageView imageSun;

    /**
     * Set by the first scroll() call so that later calls do nothing.
     */
    private boolean isScroll;

    /**
     * Created on the constructing thread, so the delayed build runs on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Background height in pixels: screen width scaled by 14400/2484. The parallax offsets are
     * measured from it.
     */
    private int height;

    /**
     * init runs before type is set. The tree views are built 200 ms later, and the request is sent
     * once they exist.
     */
    public TreePager(Context context) {
        super(context);
        mContext = context;
        init();
        type = 2;
    }

    /**
     * Depends on treeViews already holding all seven trees.
     */
    @Override
    void setFruit(List<FruitListInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            // With seven trees, ow_level 1 maps to index 6 and ow_level 7 to index 0. A
            // non-numeric level or one outside 1..7 throws here, before any tree is refreshed.
            FruitListInfo info = list.get(i);
            // trees are added top-down, so level 1 is the last view in the list
            treeViews.get(treeViews.size() - 1 - (Integer.valueOf(info.getOw_level()) - 1)).addFruit(info);
        }
        for (int i = 0; i < treeViews.size(); i++) {
            // Each refresh is caught on its own, so an exception in one tree still lets the rest
            // refresh.
            try {
                treeViews.get(i).refreshFruit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void init() {
        // Inflates widget_tree into this view as its parent, so the findViewById calls below
        // search that layout.
        rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.widget_tree, this);

        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        imageBg = (ImageView) findViewById(R.id.image_bg);
        ViewGroup.LayoutParams params = imageBg.getLayoutParams();
        int width = XScreenUtils.getScreenWidth(mContext);
        // Keeps the 2484:14400 ratio. For example, a 1080 px wide screen gives 1080 * 14400 / 2484
        // = 6260 px after integer division.
        height = width * 14400 / 2484;
        params.height = height;
        params.width = XScreenUtils.getScreenWidth(mContext);
        imageBg.setLayoutParams(params);
        imageBg.setImageResource(R.drawable.bg_tree);
        // The Runnable uses viewBg, which init assigns further down. It runs 200 ms later, after
        // that assignment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Every per-tree array below uses index 0 to 6 in the same order as resource. Each
                // fruit array holds eight images, each points array eight positions, and each row
                // of line eight values.
                int[] resource = new int[]{R.mipmap.pic_omp_tree1, R.mipmap.pic_omp_tree2, R.mipmap.pic_omp_tree3, R.mipmap.pic_omp_tree4,
                        R.mipmap.pic_omp_tree5, R.mipmap.pic_omp_tree6, R.mipmap.pic_omp_tree7};
                int[] fruit1 = new int[]{R.mipmap.pic_omp_pumpkin_1, R.mipmap.pic_omp_pumpkin_2, R.mipmap.pic_omp_pumpkin_3, R.mipmap.pic_omp_pumpkin_4,
                        R.mipmap.pic_omp_pumpkin_5, R.mipmap.pic_omp_pumpkin_6, R.mipmap.pic_omp_pumpkin_7, R.mipmap.pic_omp_pumpkin_8};
                int[] fruit2 = new int[]{R.mipmap.pic_omp_pome_1, R.mipmap.pic_omp_pome_2, R.mipmap.pic_omp_pome_3, R.mipmap.pic_omp_pome_4,
                        R.mipmap.pic_omp_pome_5, R.mipmap.pic_omp_pome_6, R.mipmap.pic_omp_pome_7, R.mipmap.pic_omp_pome_8};
                int[] fruit3 = new int[]{R.mipmap.pic_omp_waterm_1, R.mipmap.pic_omp_waterm_2, R.mipmap.pic_omp_waterm_3, R.mipmap.pic_omp_waterm_4,
                        R.mipmap.pic_omp_waterm_5, R.mipmap.pic_omp_waterm_6, R.mipmap.pic_omp_waterm_7, R.mipmap.pic_omp_waterm_8};
                int[] fruit4 = new int[]{R.mipmap.pic_omp_lemon_1, R.mipmap.pic_omp_lemon_2, R.mipmap.pic_omp_lemon_3, R.mipmap.pic_omp_lemon_4,
                        R.mipmap.pic_omp_lemon_5, R.mipmap.pic_omp_lemon_6, R.mipmap.pic_omp_lemon_7, R.mipmap.pic_omp_lemon_8};
                int[] fruit5 = new int[]{R.mipmap.pic_omp_rasp_1, R.mipmap.pic_omp_rasp_2, R.mipmap.pic_omp_rasp_3, R.mipmap.pic_omp_rasp_4,
                        R.mipmap.pic_omp_rasp_5, R.mipmap.pic_omp_rasp_6, R.mipmap.pic_omp_rasp_7, R.mipmap.pic_omp_rasp_8};
                int[] fruit6 = new int[]{R.mipmap.pic_omp_mango_1, R.mipmap.pic_omp_mango_2, R.mipmap.pic_omp_mango_3, R.mipmap.pic_omp_mango_4,
                        R.mipmap.pic_omp_mango_5, R.mipmap.pic_omp_mango_6, R.mipmap.pic_omp_mango_7, R.mipmap.pic_omp_mango_8};
                int[] fruit7 = new int[]{R.mipmap.pic_omp_peach_1, R.mipmap.pic_omp_peach_2, R.mipmap.pic_omp_peach_3, R.mipmap.pic_omp_peach_4,
                        R.mipmap.pic_omp_peach_5, R.mipmap.pic_omp_peach_6, R.mipmap.pic_omp_peach_7, R.mipmap.pic_omp_peach_8};
                int[] fruitColor = new int[]{R.color.color_pumpkin, R.color.color_pomegranate, R.color.color_watermelon, R.color.color_lemon,
                        R.color.color_raspberry, R.color.color_mango, R.color.color_peach};
                Point[] points1 = new Point[]{new Point(436, 700), new Point(614, 1095), new Point(865, 1497), new Point(1071, 732),
                        new Point(1249, 1121), new Point(1479, 636), new Point(1579, 1433), new Point(1787, 1037)};
                Point[] points2 = new Point[]{new Point(410, 746), new Point(566, 1460), new Point(814, 1036), new Point(1010, 604),
                        new Point(1200, 1476), new Point(1394, 822), new Point(1588, 1220), new Point(1798, 676)};
                Point[] points3 = new Point[]{new Point(434, 670), new Point(648, 1102), new Point(828, 1596), new Point(1002, 766),
                        new Point(1202, 1192), new Point(1408, 642), new Point(1558, 1498), new Point(1760, 1068)};
                Point[] points4 = new Point[]{new Point(462, 674), new Point(618, 1152), new Point(868, 806), new Point(1160, 618),
                        new Point(1336, 1416), new Point(1496, 774), new Point(1644, 1152), new Point(1830, 606)};
                Point[] points5 = new Point[]{new Point(416, 1266), new Point(620, 648), new Point(798, 1640), new Point(950, 976),
                        new Point(1172, 1388), new Point(1366, 982), new Point(1630, 646), new Point(1804, 1304)};
                Point[] points6 = new Point[]{new Point(416, 620), new Point(620, 1300), new Point(856, 870), new Point(1042, 1510),
                        new Point(1242, 562), new Point(1426, 1224), new Point(1612, 744), new Point(1860, 1154)};
                Point[] points7 = new Point[]{new Point(410, 690), new Point(644, 1466), new Point(798, 964), new Point(1018, 676),
                        new Point(1190, 1344), new Point(1422, 972), new Point(1578, 590), new Point(1844, 878)};
                // Tree i gets fruit i's images, positions and color; the third argument is null
                // for every tree.
                FruitInfo[] fruitInfos = new FruitInfo[]{new FruitInfo(fruit1, points1, null, fruitColor[0]),
                        new FruitInfo(fruit2, points2, null, fruitColor[1]), new FruitInfo(fruit3, points3, null, fruitColor[2]),
                        new FruitInfo(fruit4, points4, null, fruitColor[3]), new FruitInfo(fruit5, points5, null, fruitColor[4]),
                        new FruitInfo(fruit6, points6, null, fruitColor[5]), new FruitInfo(fruit7, points7, null, fruitColor[6])};

                // One row per tree, passed to TreeInfo.setLineHeight.
                int[][] line = new int[][]{{494, 468, 458, 464, 418, 440, 436, 438},
                        {490, 460, 470, 468, 448, 444, 436, 438},
                        {494, 466, 472, 469, 448, 442, 446, 436},
                        {492, 464, 471, 462, 434, 441, 436, 438},
                        {486, 462, 470, 470, 452, 441, 440, 440},
                        {480, 461, 471, 466, 435, 444, 431, 441},
                        {483, 467, 471, 469, 454, 442, 446, 441}};

                // wid and heig are passed to the TreeInfo constructor, and yzRes and yzHeight go
                // to its leaves setters, one entry per tree.
                int[] wid = new int[]{2486, 2486, 2486, 2486, 2486, 2486, 2486};
                int[] heig = new int[]{2534, 1864, 1914, 1842, 1932, 1896, 1724};
                int[] yzRes = new int[]{R.mipmap.img_yz1, R.mipmap.img_yz2, R.mipmap.img_yz3, R.mipmap.img_yz4,
                        R.mipmap.img_yz5, R.mipmap.img_yz6, R.mipmap.img_yz7};
                int[] yzHeight = new int[]{594, 594, 594, 594, 594, 594, 594};
                // Every TreeView receives the same 55 and 55.
                int imgWidth = 55;
                int imgHeight = 55;
                // Counts down from 6 to 0, so treeViews and viewBg receive tree 6 first and tree 0
                // last. setFruit's index mapping relies on this order.
                for (int i = resource.length - 1; i >= 0; i--) {
                    TreeInfo info = new TreeInfo(resource[i], fruitInfos[i], wid[i], heig[i]);
                    info.setLineHeight(line[i]);
                    info.setLeavesResource(yzRes[i]);
                    info.setLeavesHeight(yzHeight[i]);
                    TreeView treeView = new TreeView(mContext, info, imgWidth, imgHeight);
                    treeViews.add(treeView);
                    viewBg.addView(treeView);
                }
                // Jumps to the bottom once the trees are in place, then requests the fruit for
                // them.
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                getData();
            }
        }, 200);
        imageMountain = (ImageView) findViewById(R.id.image_mountain);
        ViewGroup.LayoutParams params1 = imageMountain.getLayoutParams();
        // Mountain height keeps a 2484:1486 ratio to screen width, so a 1080 px wide screen gives
        // 646 px.
        params1.height = width * 1486 / 2484;
        imageMountain.setLayoutParams(params1);

        viewBg = (ViewGroup) findViewById(R.id.view_bg);

        imageMoon = (ImageView) findViewById(R.id.image_moon);
        ViewGroup.LayoutParams params3 = imageMoon.getLayoutParams();
        // Moon height uses 2274:4246, so a 1080 px wide screen gives 2016 px.
        params3.height = width * 4246 / 2274;
        imageMoon.setLayoutParams(params3);
        Glide.with(mContext).load(R.mipmap.pic_omp_star).into(imageMoon);

        imageSun = (ImageView) findViewById(R.id.image_sun);
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) imageSun.getLayoutParams();
        // Puts the sun one screen height above the bottom of the background. With height 6260 and
        // a 1920 px screen, that is 4340.
        params2.topMargin = (height - XScreenUtils.getScreenHeight(mContext));

        // parallax: background layers move at different rates while scrolling
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Each offset is zero when y equals height minus the screen height, and grows in
                // magnitude the further the scroll is from that point. At y = 0, with height 6260
                // and a 1920 px screen, the mountain shifts by -4340 * 0.92 = -3992.8 px. The moon
                // moves at 0.4 of that rate and the sun sideways at 0.23.
                imageMountain.setTranslationY((y - (height - XScreenUtils.getScreenHeight(mContext))) * 0.92f);
                imageMoon.setTranslationY((y - (height - XScreenUtils.getScreenHeight(mContext))) * 0.4f);
                imageSun.setTranslationX((y - (height - XScreenUtils.getScreenHeight(mContext))) * 0.23f);
                // The sun's vertical reference is 30 dp smaller, and it moves one-to-one with the
                // scroll.
                imageSun.setTranslationY((y - (height - Utils.dp2px(30) - XScreenUtils.getScreenHeight(mContext))) * 1.0f);
            }
        });
    }

    /**
     * One-time jump to the bottom: after the first call it does nothing, even if the user has
     * since scrolled away.
     */
    public void scroll() {
        if (!isScroll) {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            isScroll = true;
        }
    }
}
