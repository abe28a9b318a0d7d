/*
 * Plugs the banner library's image loader into ImageLoaderUtils.displayRect, casting each banner
 * item to a String path, so items of any other type throw ClassCastException.
 */
package com.zennolia.app.school.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class MuseumBannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoaderUtils.displayRect(context,imageView,(String )path);
    }
}
