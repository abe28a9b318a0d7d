/*
 * Draws a vertical column of nine speaking icons whose states follow the last volume given to
 * setVolume. setVolume caps the value at 90, scales it to a level from 0 to 9 and requests a
 * redraw. onDraw then picks, for each row placed 5dp below the previous one, which of three
 * bitmaps to draw from that level.
 */
package com.zennolia.app.school.modules.soe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennolia.app.school.R;
import com.zennolia.app.school.util.UiUtils;

public class DecibelsView extends View {

    private Paint circlePaint;

    private int lines = 9;
    private float level = 0;

    private Bitmap bitmapGray,bitmapWhiteGray,bitmapWhite;

    private Context mContext;

    public DecibelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        bitmapGray = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.icon_speaking_1);
        bitmapWhiteGray = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.icon_speaking_2);
        bitmapWhite = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.icon_speaking_3);
    }

    /**
     * @Description 用来设置音量的大小
     * @param volume 进来的是音量大小   超过90按90处理
     */
    public void setVolume(int volume) {
        if (volume > 90) {
            volume = 90;
        }
        // For example, 45 gives level 4.5 and any value of 90 or more gives 9.
        this.level = (volume / 10f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 按音量等级逐行绘制不同状态的图标
        float frequency = lines - level;
        for (int i = 0; i < lines; i++) {
            if (i > frequency - 1 && i < frequency + 1) {
                canvas.drawBitmap(bitmapWhite,0,getSizes(5)*i,circlePaint);
            }
            if (i >= frequency){
                canvas.drawBitmap(bitmapWhiteGray,0,getSizes(5)*i,circlePaint);
            }
            if (i <= frequency - 1) {
                canvas.drawBitmap(bitmapGray,0,getSizes(5)*i,circlePaint);
            }
        }
    }

    public DecibelsView(Context context) {
        this(context, null);
    }

    public DecibelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int getSizes(int size) {
        return UiUtils.dp2px(mContext, size);
    }
}
