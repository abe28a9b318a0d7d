/*
 * Adapts the picture picker's image-loading calls to Glide, through one shared instance. Plain
 * loads keep the image as loaded, album covers and grid cells are center-cropped, and the picker
 * can pause and resume Glide's requests for a context.
 */
package com.zennolia.app.school.components.pickdialog;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Loads the picture picker's pictures with Glide.
 */
public class GlideEngine implements ImageEngine {

    /**
     * Lazy singleton built with double-checked locking. The constructor is private, so
     * createGlideEngine is the only way to get an instance.
     */
    private static volatile GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        DrawableTypeRequest<String> request = Glide.with(context).load(url);
        // The size limit is applied only when both sides are positive. Zero or a negative value in
        // either one loads at the default size.
        if (maxWidth > 0 && maxHeight > 0) {
            request.override(maxWidth, maxHeight);
        }
        request.into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        // Album covers and grid cells are center-cropped to fill their views.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        // Holds Glide's requests for this context until resumeRequests is called with the same
        // context.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
