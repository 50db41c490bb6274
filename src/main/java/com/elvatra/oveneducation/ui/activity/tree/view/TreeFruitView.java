/*
 * Builds a two-layer fruit tile: a background image stretched to fill the view, with the fruit
 * image on top, inset 10 dp on each side. showBg and showImg toggle each layer on its own. Showing
 * the background also starts an endless fade pulse on it. The width and height passed in are kept
 * in fields, but layout comes only from the MATCH_PARENT params set in init.
 */
package com.elvatra.oveneducation.ui.activity.tree.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvatra.mvpframework.utils.XScreenUtils;

public class TreeFruitView extends FrameLayout {

    private ImageView imageBg;
    private ImageView imageView;
    private int bgResource;
    private int imageResource;
    private int width;
    private int height;

    public TreeFruitView(@NonNull Context context, int bgResource, int imageResource, int width, int height) {
        super(context);
        this.bgResource = bgResource;
        this.imageResource = imageResource;
        this.width = width;
        this.height = height;
        init();
    }

    private void init() {
        // Both layers fill the frame; only the fruit layer gets margins.
        LayoutParams bgParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 10 dp inset on all sides lets the background show as a border around the fruit
        // image.
        layoutParams.setMargins(XScreenUtils.dip2px(getContext(), 10), XScreenUtils.dip2px(getContext(), 10), XScreenUtils.dip2px(getContext(), 10), XScreenUtils.dip2px(getContext(), 10));
        imageBg = new ImageView(getContext());
        imageView = new ImageView(getContext());
        imageBg.setLayoutParams(bgParams);
        imageView.setLayoutParams(layoutParams);
        imageBg.setImageResource(bgResource);
        // FIT_XY stretches the background to the view's exact size, whatever the image's aspect
        // ratio.
        imageBg.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(imageResource);
        addView(imageBg);
        addView(imageView);
    }

    public void showBg(boolean show) {
        if (show) {
            imageBg.setVisibility(VISIBLE);
            // Alpha runs from 1 down to 0.3 over 1500 ms and then reverses, repeating without end,
            // so one full pulse takes 3 seconds.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.3f);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.setDuration(1500);
            // fillAfter keeps the last alpha on the view if the animation is ever stopped.
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            // A new animation is built and started on every showBg(true) call.
            imageBg.startAnimation(alphaAnimation);
        } else {
            imageBg.setVisibility(GONE);
        }
    }

    public void showImg(boolean show) {
        if (show) {
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
