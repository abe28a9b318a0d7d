// Stand-in for circleprogress (com.github.lzyzsd): a ring filled to progress out of 100, with the text given
// by setText in its middle (the percentage when none was given).
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a fixed grey and green ring on a maximum of 100 and ignores the layout attributes, where
 * the library reads its colours, stroke widths, maximum and progress from donut_ attributes.
 */
public class DonutProgress extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private float progress;
    private String text;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(6 * density);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(0xff66bb6a);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** The progress written as a number. */
    public void setDonut_progress(String progress) {
        try {
            setProgress(Float.parseFloat(progress.trim()));
        } catch (RuntimeException ignored) {
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = ring.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        box.set(half + (getWidth() - size) / 2, half + (getHeight() - size) / 2,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        ring.setColor(0xffcccccc);
        canvas.drawArc(box, 0, 360, false, ring);
        ring.setColor(0xff66bb6a);
        canvas.drawArc(box, -90, progress * 3.6f, false, ring);
        String shown = text != null ? text : (int) progress + "%";
        canvas.drawText(shown, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
