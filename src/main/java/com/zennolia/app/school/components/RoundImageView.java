/*
 * Clips an ImageView's drawing to a rounded rectangle whose corner radius comes from the
 * FilletImageView styleable attribute, using the size cached at layout time.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zennolia.app.school.R;

public class RoundImageView extends ImageView {
    float width, height;
    int radius = 0;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Below API 18, clipPath is not supported on hardware-accelerated canvases, so the view
        // falls back to software rendering.
        if (Build.VERSION.SDK_INT < 18)
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FilletImageView);
        // Reads index 1 of the styleable as an int, with a default of 15.
        radius = typedArray.getInt(1, 15);// 参数2 为默认值
        typedArray.recycle();

    }

    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The clip is skipped unless both sides exceed the radius. With 100x40 and a radius of 15,
        // each straight edge is inset by 15 and each corner is a quadratic curve whose control
        // point is the corner itself.
        if (width > radius && height > radius) {
            Path path = new Path();
            path.moveTo(radius, 0);
            path.lineTo(width - radius, 0);
            path.quadTo(width, 0, width, radius);
            path.lineTo(width, height - radius);
            path.quadTo(width, height, width - radius, height);
            path.lineTo(radius, height);
            path.quadTo(0, height, 0, height - radius);
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);
            // Clipping happens before super.onDraw, so the image is painted only inside the path.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
