/*
 * Draws one horizontal dashed line across the view's full width at its vertical middle, using the
 * bg color.
 */
package com.zennolia.app.school.modules.soe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zennolia.app.school.R;

public class XuXianView extends View {

    private Paint mPaint;
    private Path mPath;
    public XuXianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.bg));
        mPaint.setStyle(Paint.Style.STROKE); //必须设置Style为STROKE不然显示不出来线条
        mPaint.setStrokeWidth(3);
        // Dashes 15 px long with 5 px gaps, at a 3 px stroke width.
        mPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Integer division, so a view 7 px high draws the line at y = 3.
        int y = getHeight() / 2;

        // The path is reset on every draw so that segments from earlier frames don't accumulate.
        mPath.reset();
        mPath.moveTo(0,y);
        mPath.lineTo(getWidth(),y);
        canvas.drawPath(mPath, mPaint);
    }


}
