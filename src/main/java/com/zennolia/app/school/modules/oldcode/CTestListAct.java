/*
 * Screen whose layout and three views are bound through xUtils annotations, with a helper that
 * paints a vertical two-color gradient into a bitmap and shows it in imgbg. The bitmap, canvas and
 * paint are created on first use and reused on later calls.
 */
package com.zennolia.app.school.modules.oldcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.NewBaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_test)
public class CTestListAct extends NewBaseActivity {

    @ViewInject(R.id.img)
    ImageView img;
    @ViewInject(R.id.imgbg)
    ImageView imgbg;
    @ViewInject(R.id.main_layout)
  RelativeLayout main_layout;

    @Override
    protected void iniView() {
        super.iniView();

    }

    private Canvas mCanvas;
    private Paint mPaint;

    Bitmap bgBitmap;
    /**
     * The bitmap is sized from img on the first call only, so img must already be laid out with
     * non-zero width and height or createBitmap throws; later calls keep that first size.
     */
    private void createLinearGradientBitmap(int startColor,int endColor) {
        int[] colors = {startColor, endColor};//渐变颜色数组
        if (bgBitmap == null) {
            bgBitmap = Bitmap.createBitmap(img.getWidth(),img.getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (mCanvas == null) {
            mCanvas = new Canvas();
        }
        if (mPaint == null) {
            mPaint = new Paint();
        }
        mCanvas.setBitmap(bgBitmap);
        // Clears the reused bitmap so a new gradient with translucent colors does not blend over
        // the previous one.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        //创建一个线性渐变LinearGradient对象
        LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, bgBitmap.getHeight(), colors[0], colors[1], Shader.TileMode.CLAMP);
        // The gradient runs from top to bottom, from startColor to endColor, and CLAMP holds the
        // end colors beyond that range.
        mPaint.setShader(mLinearGradient);
        RectF oval = new RectF(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
        mCanvas.drawRect(oval, mPaint);/*在矩形区域内绘制一个矩形*/
        imgbg.setImageBitmap(bgBitmap);
    }

}
