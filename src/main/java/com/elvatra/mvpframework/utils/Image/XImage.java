/*
 * Loads images into an ImageView through Glide with centre-crop, circular or fit-centre scaling,
 * and formats byte counts as text. The methods share no state, so each call stands alone.
 */
package com.elvatra.mvpframework.utils.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;
import java.text.DecimalFormat;

/**
 * X.image(): image loading on Glide.
 */
public class XImage {

    public void loadCenterImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    public void loadCircleImage(final Context context, String url, final ImageView imageView) {
        // asBitmap makes Glide hand setResource a Bitmap, which is wrapped in a circular
        // RoundedBitmapDrawable instead of being set on the view as it is.
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circle.setCircular(true);
                imageView.setImageDrawable(circle);
            }
        });
    }

    /**
     * Fits a local file into the view.
     */
    public void loadFitImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(new File(path)).fitCenter().into(imageView);
    }

    /**
     * A byte count as text, e.g. 1258291 gives "1.2MB".
     */
    public String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches TB, so sizes past that
        // stay in TB and anything under 1024 stays in B.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // The pattern 0.## drops trailing zeros, so 1024 gives "1KB" and 1536 gives "1.5KB".
        return new DecimalFormat("0.##").format(size) + units[unit];
    }
}
