/*
 * Draws one filled, anti-aliased circle centred in the view. Its colour and radius come from the
 * CicleView styleable attributes, and the radius is converted from dp to pixels once in the
 * constructor.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennolia.app.school.R;

/**自定义圆点
 * 
 * */

public class CicleVIew extends View {

	private int radius = 5;
	private int color = Color.GRAY;
	Paint paint;

	public CicleVIew(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CicleView);
		// Attribute index 0 supplies the colour and index 1 the radius. A missing radius falls
		// back to 20, which replaces the field's initial 5.
		color = a.getColor(0, Color.GRAY);
		radius = a.getInt(1, 20);
		a.recycle();
		// The radius is stored in pixels from here on. For example, 20 dp at density 2.0 gives
		// 40.5, which truncates to 40 px.
		radius = dip2px(radius);
	
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// A new Paint is built on every draw pass, and the fill style means the stroke width has
		// no visible effect.
		paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(8);
		paint.setAntiAlias(true);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
	}
    
    /** 
     * 根据手机的分辨率从 dp 的单位转成为 px(像素) 
     */  
    public int dip2px( float dipValue){  
        final float scale = Resources.getSystem().getDisplayMetrics().density;  //屏幕密度
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 5 dp at density
        // 1.5 gives 7.5 + 0.5 = 8.
        return (int) (dipValue * scale + 0.5f);  
    }  
}
