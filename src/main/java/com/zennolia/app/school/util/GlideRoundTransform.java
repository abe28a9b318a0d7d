/*
 * Draws the source, square-cropped first in circle mode, through a BitmapShader into a rounded
 * rectangle on a bitmap taken from Glide's pool. getId makes the cache key depend on the radius.
 */
package com.zennolia.app.school.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 3 transformation: rounds a picture's corners (radius in pixels), or with radius 0 crops it
 * to a centred circle.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final int radius;

    public GlideRoundTransform(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    public static GlideRoundTransform circle(Context context) {
        return new GlideRoundTransform(context, 0);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = toTransform;
        if (radius == 0) {
            int size = Math.min(outWidth, outHeight);
            // Circle mode first centre-crops to a square of the smaller requested side; for
            // example, 200×120 becomes 120×120.
            source = TransformationUtils.centerCrop(null, toTransform, size, size);
        }
        int w = source.getWidth(), h = source.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        // The pool may have no bitmap of this size, in which case a new one is allocated.
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // In circle mode the radius is half the side, e.g. 60 for 120×120, which turns the rounded
        // square into a circle.
        float r = radius == 0 ? Math.min(w, h) / 2f : radius;
        new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        // Only a separate cropped bitmap is returned to the pool or recycled; the input bitmap is
        // left untouched.
        if (source != toTransform && !pool.put(source)) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        // Glide 3 builds cache keys from this id, so different radii are cached separately.
        return "GlideRoundTransform" + radius;
    }
}
