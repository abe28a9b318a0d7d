/*
 * Loads images into ImageViews through Glide 3, with each entry point choosing a crop, shape,
 * placeholder or animation variant. All requests go through the application context. A request is
 * skipped when the view or context is null, or when the context is a finishing or destroyed
 * Activity.
 */
package com.zennolia.app.school.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zennolia.app.school.R;

/**
 * 图片加载（Glide）
 */
public class ImageLoaderUtils {

    private static RequestManager with(Context context) {
        // With the application context, requests follow the application's lifecycle rather than an
        // Activity's, which is why invalid guards against loading into pages that are going away.
        return Glide.with(context.getApplicationContext());
    }

    /**
     * 已销毁的页面不再加载
     */
    private static boolean invalid(Context context, ImageView imageView) {
        if (context == null || imageView == null) return true;
        // A context that is not an Activity passes as long as both arguments are non-null.
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    public static void display(Context context, ImageView imageView, String url, int placeholder, int error) {
        if (invalid(context, imageView)) return;
        // The placeholder shows while loading, and the error image shows if the load fails.
        with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    public static void display(Context context, ImageView imageView, int res) {
        if (invalid(context, imageView)) return;
        with(context).load(res).into(imageView);
    }

    public static void display2(Context context, ImageView imageView, int res) {
        if (invalid(context, imageView)) return;
        // Crops a drawable resource to a centred circle.
        with(context).load(res).transform(GlideRoundTransform.circle(context)).into(imageView);
    }

    public static void displayAd(Context context, ImageView imageView, String url) {
        if (invalid(context, imageView)) return;
        with(context).load(url).into(imageView);
    }

    /**
     * defRes 为 0 时没有占位图
     */
    public static void displayAdDefault(Context context, ImageView imageView, String url, int defRes) {
        if (invalid(context, imageView)) return;
        DrawableTypeRequest<String> request = with(context).load(url);
        // The same image serves as both placeholder and error here.
        if (defRes != 0) request.placeholder(defRes).error(defRes);
        request.into(imageView);
    }

    public static void displayDrawableDefault(Context context, ImageView imageView, int res, int defRes) {
        if (invalid(context, imageView)) return;
        with(context).load(res).placeholder(defRes).error(defRes).into(imageView);
    }

    public static void displayAvatar(Context context, ImageView imageView, String url) {
        if (invalid(context, imageView)) return;
        // dontAnimate drops the fade-in so the avatar appears directly. The small default logo
        // covers both loading and failure.
        with(context).load(url).placeholder(R.drawable.user_logo_little)
                .error(R.drawable.user_logo_little).dontAnimate().into(imageView);
    }

    public static void displayHAd(Context context, ImageView imageView, String url) {
        if (invalid(context, imageView)) return;
        with(context).load(url).centerCrop().into(imageView);
    }

    public static void displayImgDefaultForFlashScreen(Context context, ImageView imageView, String url) {
        if (invalid(context, imageView)) return;
        // Fills the view by cropping and shows the image without a fade-in.
        with(context).load(url).centerCrop().dontAnimate().into(imageView);
    }

    public static void displayImgDefaultGray(Context context, ImageView imageView, String url) {
        if (invalid(context, imageView)) return;
        // One light-grey drawable serves as both placeholder and error image.
        ColorDrawable gray = new ColorDrawable(Color.LTGRAY);
        with(context).load(url).placeholder(gray).error(gray).into(imageView);
    }

    /**
     * 圆角，radius 为像素
     */
    public static void displayRadius(Context context, ImageView imageView, String url, int radius) {
        if (invalid(context, imageView)) return;
        // CenterCrop runs before rounding, so the corners are cut on the cropped image. The radius
        // is raised to at least 1 because 0 would make GlideRoundTransform crop to a circle.
        with(context).load(url).transform(new CenterCrop(context), new GlideRoundTransform(context, Math.max(radius, 1))).into(imageView);
    }

    public static void displayRect(Context context, ImageView imageView, String url) {
        if (invalid(context, imageView)) return;
        with(context).load(url).centerCrop().into(imageView);
    }

    /**
     * 圆形
     */
    public static void displayRound(Context context, ImageView imageView, String url) {
        if (invalid(context, imageView)) return;
        // Radius 0 crops to a centred circle.
        with(context).load(url).transform(GlideRoundTransform.circle(context)).into(imageView);
    }

    public static void displaySquare(Context context, ImageView imageView, String url) {
        if (invalid(context, imageView)) return;
        // Same centre crop as displayRect and displayHAd; the square comes from the view's own
        // shape.
        with(context).load(url).centerCrop().into(imageView);
    }
}
