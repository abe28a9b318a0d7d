package com.zennolia.app.school.modules.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录制时长条：整条代表最长录制时间，每分钟一个刻度
 */
public class ProgressView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tick = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long totalTime;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(Color.parseColor("#E5E5E5"));
        tick.setColor(Color.WHITE);
        tick.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * 最长录制时间，毫秒
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, h, track);
        if (totalTime <= 0) return;
        for (long t = 60_000; t < totalTime; t += 60_000) {
            float x = w * (float) t / totalTime;
            canvas.drawLine(x, 0, x, h, tick);
        }
    }
}
