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
 * 录音音量波形：每个值（分贝，0～90）一根竖条，最新的在最右边，放不下的从左边移出
 */
public class WaveView extends View {
    protected static final float MAX_DB = 90f;
    protected final List<Integer> values = new ArrayList<>();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private final float step;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        lineWidth = 2 * d;
        step = 3 * d;
        paint.setStrokeWidth(lineWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#FF6A6A"));
    }

    public void putValue(int db) {
        values.add(db);
        invalidate();
    }

    public void setValuesList(List<Integer> list) {
        values.clear();
        if (list != null) values.addAll(list);
        invalidate();
    }

    public void clear() {
        values.clear();
        invalidate();
    }

    /**
     * 一屏能放下的竖条数（未布局时按屏幕宽度算）
     */
    public int getMaxLineCount() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return (int) (width / step);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = Math.min(values.size(), getMaxLineCount());
        float centerY = getHeight() / 2f;
        float maxHalf = getHeight() / 2f - lineWidth;
        float x = getWidth() - step / 2;
        for (int i = values.size() - 1; i >= values.size() - count; i--) {
            float half = Math.max(lineWidth / 2, Math.min(1f, values.get(i) / MAX_DB) * maxHalf);
            canvas.drawLine(x, centerY - half, x, centerY + half, paint);
            x -= step;
        }
    }
}
