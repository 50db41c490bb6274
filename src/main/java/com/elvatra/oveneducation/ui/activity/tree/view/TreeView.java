/*
 * Builds a tree picture with tappable fruits, scaling every position from the picture's own units
 * to screen width. The constructor sets up the background image, an optional leaves layer, one
 * connector line per fruit when a fruit colour is set, and one TreeFruitView per fruit. Only the
 * background is attached at that point. refreshFruit adds the lines, the leaves and the fruits, so
 * fruitListInfos must be filled first through setFruitListInfos or addFruit, with one entry per
 * fruit in array order. Each fruit's tag is its index, and it links the fruit to its FruitListInfo
 * in both refreshFruit and onClick.
 */
package com.elvatra.oveneducation.ui.activity.tree.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XScreenUtils;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.tree.FruitDetailActivity;
import com.elvatra.oveneducation.ui.entity.FruitListInfo;
import com.elvatra.oveneducation.ui.entity.TreeInfo;

import java.util.ArrayList;
import java.util.List;

public class TreeView extends RelativeLayout implements View.OnClickListener {


       private  ImageView imageBg;
       private  ImageView imageLeaves;
       /**
        * Connector lines, one per fruit index, built only when a fruit colour is set; otherwise
        * this stays empty, which is why refreshFruit checks its size before using an index.
        */
       private List<View> viewLines=new ArrayList<>();
       /**
        * Fruit views in fruit array order; each view's tag is its index into fruit, points and
        * fruitListInfos.
        */
       private List<TreeFruitView> treeFruitViews=new ArrayList<>();

       /**
        * Size of the source picture in its own units; every point and lineHeight value is scaled
        * by screen width / picWidth.
        */
       private int picWidth;
       private int picHeight;
       private int bgResource;
       private int leavesResource;

       /**
        * Per-fruit data matched to fruits by list position; null until setFruitListInfos or
        * addFruit runs.
        */
       private List<FruitListInfo> fruitListInfos;

       public TreeView(Context context, TreeInfo treeInfo, int fruitWidth, int fruitHeight) {
              super(context);
              picWidth = treeInfo.getWidth();
              picHeight = treeInfo.getHeight();
              bgResource = treeInfo.getTreeResource();
              leavesResource=treeInfo.getLeavesResource();
              imageBg = new ImageView(context);
              int width = XScreenUtils.getScreenWidth(context);
              // Height keeps the picture's aspect ratio at full screen width, e.g. a 750x1200
              // picture on a 1080 px screen gives 1200*1080/750 = 1728 px; multiplying before
              // dividing keeps integer precision, and a picWidth of 0 throws ArithmeticException.
              ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, picHeight * width / picWidth);
              imageBg.setLayoutParams(layoutParams);
              addView(imageBg);

              // The leaves view is only created for a nonzero resource id and is not attached
              // here; refreshFruit attaches it after the lines so it draws above them.
              if(treeInfo.getLeavesResource()!=0){
                     imageLeaves=new ImageView(context);
                     ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, picHeight * width / picWidth);
                     imageLeaves.setLayoutParams(layoutParams1);
                     Glide.with(getContext()).load(leavesResource).centerCrop().into(imageLeaves);
              }
              Glide.with(getContext()).load(bgResource).centerCrop().into(imageBg);

              // fruit and points are parallel arrays, so points needs at least fruit.length
              // entries.
              int[] fruit = treeInfo.getFruitInfos().getFruit();
              Point[] points = treeInfo.getFruitInfos().getPoints();
              if (fruit != null) {
                     for (int i = 0; i < fruit.length; i++) {
                            // Lines are built only for a nonzero colour resource, and then
                            // lineHeight must hold an entry for each fruit.
                            if(treeInfo.getFruitInfos().getFruitColor()!=0){
                                   int[] lineHeight = treeInfo.getLineHeight();
                                   View view = new View(context);
                                   // The 1 dp line runs from the scaled lineHeight down to the
                                   // scaled fruit point plus 10 dp, e.g. point y 500 and
                                   // lineHeight 100 on a 750-wide picture and 1080 px screen give
                                   // 400*1080/750 = 576 px plus 10 dp.
                                   LayoutParams layoutParams2 = new LayoutParams(XScreenUtils.dip2px(context, 1), (points[i].y - lineHeight[i]) * width / picWidth + XScreenUtils.dip2px(context, 10));
                                   view.setLayoutParams(layoutParams2);
                                   // The line sits 15 dp right of the scaled point while the fruit
                                   // is shifted 10 dp left, so the line is 25 dp from the fruit
                                   // view's left edge.
                                   view.setTranslationX(points[i].x * width / picWidth + XScreenUtils.dip2px(context, 15));
                                   view.setTranslationY(lineHeight[i] * width / picWidth);
                                   // fruitColor is used as a colour resource id, not as a colour
                                   // value.
                                   view.setBackgroundColor(context.getResources().getColor(treeInfo.getFruitInfos().getFruitColor()));
                                   viewLines.add(view);
                            }
                     }

                     for (int i = 0; i < fruit.length; i++) {
                            // Fruit sizes arrive in dp and are converted to px both for the view
                            // and for its layout params.
                            TreeFruitView treeFruitView = new TreeFruitView(getContext(), R.mipmap.pic_backlight, fruit[i], XScreenUtils.dip2px(context, fruitWidth), XScreenUtils.dip2px(context, fruitHeight));
                            LayoutParams layoutParams1 = new LayoutParams(XScreenUtils.dip2px(context, fruitWidth), XScreenUtils.dip2px(context, fruitHeight));
                            // The fruit's corner is offset 10 dp up and left of the scaled point.
                            treeFruitView.setTranslationX(points[i].x * width / picWidth - XScreenUtils.dip2px(context, 10));
                            treeFruitView.setTranslationY(points[i].y * width / picWidth - XScreenUtils.dip2px(context, 10));
                            treeFruitView.setLayoutParams(layoutParams1);
                            // The tag must stay an Integer index, because onClick and refreshFruit
                            // cast it back to look up the matching FruitListInfo.
                            treeFruitView.setTag(i);
                            treeFruitView.setOnClickListener(this);
                            treeFruitViews.add(treeFruitView);
                     }
              }
       }

       @Override
       public void onClick(View v) {
              // Only FrameLayout views are handled, and nothing happens until a non-empty
              // fruitListInfos exists.
              if (v instanceof FrameLayout) {
                     if (fruitListInfos != null && fruitListInfos.size() > 0) {
                            // Any failure, such as a tag past the end of the list or a tag that is
                            // not an Integer, is caught and only printed.
                            try {
                                   FruitListInfo fruitListInfo = fruitListInfos.get((int) v.getTag());
                                   // When the "r_code" value from X.prefer() matches either fixed
                                   // code, every fruit opens its detail screen; otherwise only
                                   // fruits whose is_click is 2 do.
                                   if (com.elvatra.mvpframework.X.prefer().getString("r_code").equals("888888")||com.elvatra.mvpframework.X.prefer().getString("r_code").equals("999999")) {
                                          // The FruitListInfo goes to FruitDetailActivity as a
                                          // string from X.json().getJSONString under the "data"
                                          // extra.
                                          getContext().startActivity(new Intent(getContext(), FruitDetailActivity.class).putExtra("data", com.elvatra.mvpframework.X.json().getJSONString(fruitListInfo)));
                                   } else {
                                          if(fruitListInfo.getIs_click()==2){
                                                 getContext().startActivity(new Intent(getContext(), FruitDetailActivity.class).putExtra("data", com.elvatra.mvpframework.X.json().getJSONString(fruitListInfo)));
                                          }
                                   }
                            } catch (Exception e) {
                                   e.printStackTrace();
                            }

                     }
              }
       }

       public void setFruitListInfos(List<FruitListInfo> fruitListInfos) {
              // A null list is replaced with an empty one, so onClick's size check and addFruit
              // can use it directly.
              this.fruitListInfos = fruitListInfos == null ? new ArrayList<FruitListInfo>() : fruitListInfos;
       }

       /**
        * Entries are matched to fruits by position, so they must be added in fruit array order.
        */
       public void addFruit(FruitListInfo fruitListInfo) {
              if (fruitListInfos == null) {
                     fruitListInfos = new ArrayList<>();
              }
              this.fruitListInfos.add(fruitListInfo);
       }

        public void refreshFruit(){

               // Lines go in first so that the leaves and fruits added after them draw on top.
               for (int i = 0; i < viewLines.size(); i++) {
                      addView(viewLines.get(i));
               }
               if(leavesResource!=0){
                      // Removing before adding moves the leaves view to the end of the child list,
                      // above the lines just added.
                      removeView(imageLeaves);
                      addView(imageLeaves);
               }

                for (int j=0;j<treeFruitViews.size();j++){

                       // fruitListInfos must already hold an entry for every fruit index here,
                       // because this lookup has no null or size guard.
                       FruitListInfo fruitListInfo = fruitListInfos.get((int)treeFruitViews.get(j).getTag());
                       // An is_light of 2 calls showBg(true); any other value calls showBg(false).
                       if(fruitListInfo.getIs_light()== 2){
                              treeFruitViews.get(j).showBg(true);
                       }else {
                              treeFruitViews.get(j).showBg(false);
                       }
                       // With either fixed "r_code", every fruit gets showImg(true) and a visible
                       // line. Otherwise an is_click of 1 gives showImg(false) and an INVISIBLE
                       // line that still keeps its space, and any other value shows both.
                       if (com.elvatra.mvpframework.X.prefer().getString("r_code").equals("888888")||com.elvatra.mvpframework.X.prefer().getString("r_code").equals("999999")) {
                              treeFruitViews.get(j).showImg(true);
                              // The size check covers trees built without a fruit colour, which
                              // have no lines.
                              if(viewLines.size()>=(j+1)){
                                     viewLines.get(j).setVisibility(VISIBLE);
                              }
                       } else {
                              if(fruitListInfo.getIs_click()==1){
                                     treeFruitViews.get(j).showImg(false);
                                     if(viewLines.size()>=(j+1)){
                                            viewLines.get(j).setVisibility(INVISIBLE);
                                     }
                              }else{
                                     treeFruitViews.get(j).showImg(true);
                                     if(viewLines.size()>=(j+1)){
                                            viewLines.get(j).setVisibility(VISIBLE);
                                     }
                              }
                       }
                       addView(treeFruitViews.get(j));
                }


        }

}
