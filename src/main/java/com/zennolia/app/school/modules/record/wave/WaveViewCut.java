/*
 * Draws a whole recording as vertical bars for cutting. Each putValue appends one level and widens
 * the view by 1dp, and onDraw scales bar i from its level against 90. The list given to setColors
 * picks each bar's paint, red for true and grey for false, and bars past the end of that list are
 * drawn red.
 */
package com.zennolia.app.school.modules.record.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 剪辑用的完整波形：每个值占 1dp 宽，从左到右；setColors 逐条指定颜色（true 为选中色，false 为灰色）
 */
public class WaveViewCut extends View {
    private static final float MAX_DB = 90f;
    private final List<Integer> values = new ArrayList<>();
    private List<Boolean> colors = new ArrayList<>();
    private final Paint on = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint off = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp. Each level gets one slot of this width, and its bar is 0.7 of it wide, which
     * leaves a gap between bars.
     */
    private final float step;

    public WaveViewCut(Context context) {
        this(context, null);
    }

    public WaveViewCut(Context context, AttributeSet attrs) {
        super(context, attrs);
        step = getResources().getDisplayMetrics().density;
        on.setStrokeWidth(step * 0.7f);
        off.setStrokeWidth(step * 0.7f);
        on.setColor(Color.parseColor("#FF6A6A"));
        off.setColor(Color.parseColor("#CCCCCC"));
    }

    public void putValue(int db) {
        values.add(db);
        requestLayout();
        invalidate();
    }

    public void setColors(List<Boolean> colors) {
        this.colors = colors == null ? new ArrayList<Boolean>() : colors;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 200 levels at density 2 ask for 400 px wide and 160 px tall, and
        // resolveSize keeps both within the parent's spec.
        int width = resolveSize((int) (values.size() * step), widthMeasureSpec);
        int height = resolveSize((int) (80 * step), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float maxHalf = getHeight() / 2f - step;
        for (int i = 0; i < values.size(); i++) {
            // Height 160 px at density 2 gives maxHalf 78, so level 45 gives 39 px on each side.
            // Levels of 90 and up stop at 78, and zero or negative levels still get step/2.
            float half = Math.max(step / 2, Math.min(1f, values.get(i) / MAX_DB) * maxHalf);
            float x = i * step + step / 2;
            boolean selected = i >= colors.size() || colors.get(i);
            canvas.drawLine(x, centerY - half, x, centerY + half, selected ? on : off);
        }
    }
}
