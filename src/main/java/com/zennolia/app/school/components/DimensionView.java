/*
 * Draws a radar chart: layerCount nested regular polygons with count corners each, spokes, and a
 * title and integer score beyond each corner. On top sits a translucent, gradient-filled polygon
 * whose corners are pushed outward by the percentages. onSizeChanged fixes the centre and radius,
 * and the setters change the shared count, angle and data before asking for a redraw. onDraw
 * paints grid, spokes, text and then region, so the region lies over the grid. Corner i sits
 * angle*i clockwise from straight up, which is why x adds sin and y subtracts cos.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zennolia.app.school.R;
import com.zennolia.app.school.util.UiUtils;

/**
 * 数据的标签背景颜色的背景
 */
public class DimensionView extends View {

    private Context mContext;
    //半径
    private float radius;
    //多边形每个角的角度
    private float angle;
    //中心X坐标
    private int centerX;
    //中心Y坐标
    private int centerY;
    //比例
    private Double percents[] = {0.0, 0.0, 0.0, 0.0, 0.0};
    //字符
    private String titles[] = {"", "", "", "", ""};
    //多边形的边数
    private int count = 5;
    //多边形的层数
    private int layerCount = 5;

    private Paint polygonPaint;
    private Paint txtPaint;
    private Paint circlePaint;
    private Paint scorePaint;
    private Paint regionColorPaint;
    private Paint linePaint;

    public DimensionView(Context context) {
        this(context, null);
    }

    public DimensionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DimensionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Angle between neighbouring corners: with the default five sides it is 2π/5 ≈ 1.257 rad,
        // or 72°.
        angle = (float) (Math.PI * 2 / count);

        polygonPaint = new Paint();
        polygonPaint.setColor(ContextCompat.getColor(context, R.color.bg2));//设置画笔的颜色
        polygonPaint.setAntiAlias(true);//设置抗锯齿
        polygonPaint.setStyle(Paint.Style.STROKE);//设置描边样式
        polygonPaint.setStrokeWidth(2);//画笔的宽度
        linePaint = new Paint();
        linePaint.setColor(ContextCompat.getColor(context, R.color.transparent));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);

        txtPaint = new Paint();
        txtPaint.setColor(ContextCompat.getColor(context, R.color.main_gray_color2));
        txtPaint.setAntiAlias(true);
        txtPaint.setStyle(Paint.Style.STROKE);
        txtPaint.setTextSize(UiUtils.dp2px(context, 16));
        //分数
        scorePaint = new Paint();
        scorePaint.setColor(ContextCompat.getColor(context, R.color.school_black));
        scorePaint.setAntiAlias(true);
        scorePaint.setTypeface(Typeface.DEFAULT_BOLD);
        //设置填充的类型
        scorePaint.setStyle(Paint.Style.STROKE);
        scorePaint.setTextSize(UiUtils.dp2px(context, 18));

        //初始化原点画笔
        circlePaint = new Paint();
        circlePaint.setColor(ContextCompat.getColor(context, R.color.transparent));
        circlePaint.setAntiAlias(true);

        regionColorPaint = new Paint();
        int startColor = getResources().getColor(R.color.schoolPink);
        int centerColor = getResources().getColor(R.color.pink);
        int endColor = getResources().getColor(R.color.pink);
        //初始化localGradient对象 50 到 300
        LinearGradient localGradient = new LinearGradient(150.0F, 50.0F, 150.0F, 300.0F, new int[]{centerColor, startColor, endColor}, null, Shader.TileMode.MIRROR);
        regionColorPaint.setShader(localGradient);
        // The alpha is applied on top of the shader: 80 of 255 is about 31% opacity for the filled
        // region.
        regionColorPaint.setAlpha(80);//设置透明度
        regionColorPaint.setAntiAlias(true);
    }

    /**
     * 设置新的数据
     *
     * @param percents
     */
    public void setData(Double[] percents, String[] titles) {
        // The arrays are kept as given. count follows titles, so percents must have at least as
        // many entries, or drawText and drawRegion run past its end.
        this.percents = percents;
        this.titles = titles;
        count = this.titles.length;
        angle = (float) (Math.PI * 2 / count);
        invalidate();
    }


    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
        super.onSizeChanged(w, h, old_w, old_h);
        int range = Math.min(h, w);
        //半径的尺寸
        radius = range / 2 * 0.7f;
        //中心点位置的坐标
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPolygon(canvas);
        drawLines(canvas);
        drawText(canvas);
        drawRegion(canvas);
    }

    /**
     * 这里的dp是需要转换为px
     *
     * @param size
     * @return
     */
    private int getSizes(int size) {
        // Turns a dp offset into pixels for the current screen density. The label offsets below go
        // through it so they scale with density.
        return UiUtils.dp2px(mContext, size);
    }

    /**
     * 画多边形
     *
     * @param canvas
     */
    private void drawPolygon(Canvas canvas) {
        //创建一个Path，并设置为多边形
        Path path = new Path();
        // Spacing between rings. With radius 140 and 5 layers the rings sit at 28, 56, 84, 112 and
        // 140.
        float r = radius / layerCount;

        // The path is not reset between rings, so each drawPath call strokes every ring added so
        // far.
        for (int i = 1; i <= layerCount; i++) {
            float layerR = i * r;
            for (int j = 0; j < count; j++) {
                if (j == 0) {
                    // Corner 0 is straight above the centre, since sin 0 = 0 and cos 0 = 1.
                    path.moveTo(centerX, centerY - layerR);
                } else {
                    //根据半径，计算出蜘蛛丝上每个定点的坐标
                    float x = (float) (centerX + layerR * Math.sin(angle * j));
                    float y = (float) (centerY - layerR * Math.cos(angle * j));
                    path.lineTo(x, y);
                }
            }
            // Only the outermost ring gets dots, 12 px beyond each corner with a 4 px radius.
            if (i == layerCount) {
                for (int j = 0; j < count; j++) {
                    float px = (float) (centerX + (layerR + 12) * Math.sin(angle * j));
                    float py = (float) (centerY - (layerR + 12) * Math.cos(angle * j));
                    canvas.drawCircle(px, py, 4, circlePaint);
                }
            }
            path.close();  //闭合path
            canvas.drawPath(path, polygonPaint);
        }
    }

    /**
     * 画连接线
     *
     * @param canvas
     */
    private void drawLines(Canvas canvas) {
        // Spokes start at the innermost ring rather than the centre and end at the full radius.
        float help = radius / layerCount;
        for (int i = 0; i < count; i++) {
            double startX = centerX + help * Math.sin(angle * i);
            double startY = centerY - help * Math.cos(angle * i);
            canvas.drawLine((float) startX, (float) startY, (float) (centerX + radius * Math.sin(angle * i)), (float) (centerY - radius * Math.cos(angle * i)), linePaint);
        }
    }


    /**
     * This changes only the corner count and angle. The arrays from setData must still have at
     * least this many entries.
     */
    public void setCount(int count) {
        this.count = count;
        angle = (float) (Math.PI * 2 / count);
        invalidate();
    }

    /**
     * The layer count sets the ring spacing and also the innermost radius used by drawLines and
     * drawRegion.
     */
    public void setLayerCount(int layerCount) {
        this.layerCount = layerCount;
        invalidate();
    }

    /**
     * 这里是画区域文字
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            float x = (float) (centerX + (radius + 12) * Math.sin(angle * i));
            float y = (float) (centerY - (radius + 12) * Math.cos(angle * i));

            // Each label is placed by the quadrant of its corner, and its offsets push the text
            // outward. With five sides the corners at 0°, 72°, 144°, 216° and 288° fall into top,
            // upper right, lower right, lower left and upper left. The score is truncated, so
            // 0.876 shows "87".
            if (angle * i == 0) {
                txtPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(titles[i], x, y - getSizes(5), txtPaint);
                canvas.drawText((int) (percents[i] * 100) + "", x - getSizes(10), y - getSizes(25), scorePaint);
                // Alignment goes back to LEFT so that the other branches, and the next frame,
                // measure and draw from the left edge.
                txtPaint.setTextAlign(Paint.Align.LEFT);
            } else if (angle * i > 0 && angle * i < Math.PI / 2) {
                canvas.drawText(titles[i], x + getSizes(5), y + getSizes(15), txtPaint);
                canvas.drawText((int) (percents[i] * 100) + "", x + getSizes(10), y - getSizes(5), scorePaint);

            } else if (angle * i >= Math.PI / 2 && angle * i < Math.PI) {
                String string = titles[i];
                Rect bounds = new Rect();
                txtPaint.getTextBounds(string, 0, string.length(), bounds);
                // The text height from its bounds is used to drop the label below lower corners,
                // so it clears the outline.
                float height1 = bounds.bottom - bounds.top;
                float textWidth = txtPaint.measureText(string);
                // Shifting left by 40% of the width centres lower-right labels near their corner.
                // The lower-left branch shifts by 60%, and the upper-left branch by the full
                // width, so that text ends at the corner.
                x = x - textWidth * 0.4f;
                canvas.drawText(string, x + getSizes(10), y + height1 + getSizes(25), txtPaint);
                canvas.drawText((int) (percents[i] * 100) + "", x + getSizes(15), y + height1 + getSizes(4), scorePaint);

            } else if (angle * i >= Math.PI && angle * i < Math.PI * 3 / 2) {
                String string = titles[i];
                Rect bounds = new Rect();
                txtPaint.getTextBounds(string, 0, string.length(), bounds);
                float fontWidth = txtPaint.measureText(string);
                float height1 = bounds.bottom - bounds.top;
                x = x - fontWidth * 0.6f;
                canvas.drawText(string, x - getSizes(10), y + height1 + getSizes(25), txtPaint);
                canvas.drawText((int) (percents[i] * 100) + "", x - getSizes(5), y + height1 + getSizes(4), scorePaint);

            } else if (angle * i >= Math.PI * 3 / 2 && angle * i < Math.PI * 2) {
                String string = titles[i];
                float textWidth = txtPaint.measureText(string);
                x = x - textWidth;
                canvas.drawText(string, x, y + getSizes(12), txtPaint);
                canvas.drawText((int) (percents[i] * 100) + "", x + getSizes(5), y - getSizes(8), scorePaint);

            }

        }
    }

    private void drawRegion(Canvas canvas) {
        Path path = new Path();
        // Each corner lies at r + (radius - r) * percent: 0 puts it on the innermost ring and 1 on
        // the outer one. With radius 140 and r 28, 0.5 gives 84.
        float r = radius / layerCount;
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                path.moveTo(centerX, (float) (centerY - r - (radius - r) * percents[i]));
            } else {
                float x = (float) (centerX + ((radius - r) * percents[i] + r) * Math.sin(angle * i));
                float y = (float) (centerY - ((radius - r) * percents[i] + r) * Math.cos(angle * i));
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, regionColorPaint);

    }

}
