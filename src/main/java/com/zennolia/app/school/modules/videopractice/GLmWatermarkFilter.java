/*
 * Paints a watermark overlay onto each frame through the GlOverlayFilter canvas hook. It can draw
 * an optional main bitmap placed according to position, an optional logo in the top-right corner,
 * and optional white text wrapped near the bottom-left. The constructors only store these inputs,
 * and drawCanvas reads them on every call. Bitmaps that are null, and a main bitmap that has been
 * recycled, are skipped, so no drawing is attempted for them.
 */
package com.zennolia.app.school.modules.videopractice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.daasuu.gpuv.egl.filter.GlOverlayFilter;

import java.util.Calendar;

public class GLmWatermarkFilter extends GlOverlayFilter {
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * Defaults to LOGO, which no switch case handles, so with this value only the logo and text
     * are drawn.
     */
    private Position position = Position.LOGO;

    public enum Position {
        STYLE_QIQIU,
        STYLE_WA,
        STYLE_XIONG,
        STYLE_SHATAN,
        LOGO
    }

    private int page = 0;
    private Calendar calendar = Calendar.getInstance();
    private String text;
    private Bitmap bitmapLogo;


    public GLmWatermarkFilter(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public GLmWatermarkFilter(Bitmap bitmap, Position position) {
        this.bitmap = bitmap;
        this.position = position;
    }

    public GLmWatermarkFilter(Bitmap bitmap,String text, Position position,Bitmap bitmapLogo) {
        this.bitmap = bitmap;
        this.position = position;
        this.text =text;
        this.bitmapLogo = bitmapLogo;
    }

    @Override
    protected void drawCanvas(Canvas canvas) {
        this.canvas = canvas;
        StaticLayout staticLayout;
        // A recycled bitmap cannot be drawn, so it is skipped rather than passed to drawBitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            switch (position) {
                case STYLE_XIONG:
                    // Centres the bitmap horizontally and puts its bottom edge on the vertical
                    // midline: on a 720x1280 canvas a 200x300 bitmap lands at x=360-100=260,
                    // y=640-300=340.
                    canvas.drawBitmap(bitmap, canvas.getWidth() / 2 - bitmap.getWidth() / 2, canvas.getHeight() / 2 - bitmap.getHeight(), null);
                    break;
                case STYLE_WA:
                    canvas.drawBitmap(bitmap, canvas.getWidth() / 2 - bitmap.getWidth() / 2, canvas.getHeight() / 2 - bitmap.getHeight(), null);
                    break;
                case STYLE_SHATAN:
                    // Draws the bitmap unscaled from the top-left corner, so it covers the frame
                    // only if it matches the canvas size.
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    break;
                case STYLE_QIQIU:
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    break;
            }
        }
        TextPaint tp = new TextPaint();

        tp.setStrokeWidth(5);
        tp.setAntiAlias(true);
        tp.setStyle(Paint.Style.FILL);
        tp.setTextAlign(Paint.Align.CENTER);
        tp.setTextSize(25);
        tp.setColor(Color.WHITE);

        if (bitmapLogo != null) {
            // Keeps a 10 px margin from the top and right edges: a 100 px wide logo on a 720 px
            // canvas starts at x=610.
            canvas.drawBitmap(bitmapLogo,canvas.getWidth()- bitmapLogo.getWidth()-10,10,null);
        }
        if (text != null) {
            // Wraps the text at 300 px wide, and the 3.0 spacing multiplier triples each line's
            // height.
            staticLayout = new StaticLayout(text, tp, 300, Layout.Alignment.ALIGN_NORMAL, 3.0f, 0.0f, true);
            // Moves the origin to x=150, 100 px above the bottom, because StaticLayout always
            // draws at the canvas origin; this runs after the logo so the logo is not shifted.
            canvas.translate(150, canvas.getHeight()-100);
            staticLayout.draw(canvas);
        }
    }


}
