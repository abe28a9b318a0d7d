/*
 * Loads banner pictures through Glide, first center-cropping each one to fill the view and then
 * rounding its corners with GlideRoundTransform.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.youth.banner.loader.ImageLoader;
import com.zennolia.app.school.util.GlideRoundTransform;

/**
 * Loads each banner picture with Glide, cropped to fill and with rounded corners.
 */
public class GlideRoundImageLoader extends ImageLoader {

    private static final int RADIUS_DP = 6;

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Converts 6 dp to pixels; at density 3.0 this gives 18 px, and the int cast drops any
        // fraction.
        int radius = (int) (RADIUS_DP * context.getResources().getDisplayMetrics().density);
        Glide.with(context).load(path).transform(new CenterCrop(context), new GlideRoundTransform(context, radius)).into(imageView);
    }
}
