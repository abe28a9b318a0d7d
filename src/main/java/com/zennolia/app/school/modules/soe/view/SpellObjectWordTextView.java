/*
 * Draws SpellBean entries on a single row, each character optionally topped by its pinyin, with no
 * wrapping and no line breaks, so the line count stays 1. Pinyin is shown only for entries whose
 * isPinyinMode is true, and zero per-entry colors fall back to the view defaults. Setters update
 * the paints and request a redraw, and the first draw after a setter fixes the height to two text
 * rows.
 */
package com.zennolia.app.school.modules.soe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.modules.soe.entity.SpellBean;

import java.util.List;

public class SpellObjectWordTextView extends TextView{


    private List<SpellBean> strList;
    private TextPaint textPaintSpell = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private TextPaint textPaintChinese = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private int fontSizeSpell = ConvertUtils.dp2px(12);
    private int fontSizeChinese = ConvertUtils.dp2px(18);
    private int colorSpell = Color.parseColor("#999999");
    private int colorChinese = Color.parseColor("#020202");
    /**
     * While true, the next draw that has entries sets the height; every setter sets it back to
     * true.
     */
    private boolean isFirstLoad= true;


    public SpellObjectWordTextView(Context context) {
        super(context);
    }

    public SpellObjectWordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpellObjectWordTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextPaint();
    }

    public void initTextPaint(){

        float scale = getResources().getDisplayMetrics().density;
        textPaintSpell.setStrokeWidth(scale);
        textPaintChinese.setStrokeWidth(scale);
        textPaintSpell.setTextAlign(Paint.Align.LEFT);
        textPaintChinese.setTextAlign(Paint.Align.LEFT);
        textPaintSpell.setTextSize(fontSizeSpell);
        textPaintChinese.setTextSize(fontSizeChinese);
        textPaintSpell.setColor(colorSpell);
        textPaintChinese.setColor(colorChinese);
        // Centre gravity affects only TextView's own layout; the custom drawing in onDraw still
        // starts at x = 0.
        setGravity(Gravity.CENTER);


    }

    @Override
    protected void onDraw(Canvas canvas) {

        try {
            int line = 1;
            float x = 0;
            // With a null or empty list nothing is drawn and the height is left unchanged.
            if (strList != null && strList.size() > 0) {
                for (int i=0;i<strList.size();i++) {
                    SpellBean spellBean = strList.get(i);
                    if(spellBean.getPyColor() !=0)
                    {
                        textPaintSpell.setColor(spellBean.getPyColor());
                    }else
                    {
                        textPaintSpell.setColor(colorSpell);

                    }

                    if(spellBean.getStrColor() !=0)
                    {
                        textPaintChinese.setColor(spellBean.getStrColor());
                    }else
                    {
                        textPaintChinese.setColor(colorChinese);

                    }

                    // Empty pinyin is replaced with two spaces in the bean itself, so the entry
                    // still has a measurable width.
                    if(StringUtils.isNullOrEmpty(spellBean.getPyShow()))
                    {
                        spellBean.setPyShow("  ");
                    }


                    float stringWidthSpell = textPaintSpell.measureText(spellBean.getPyShow());


                    float textX = x;
                    // The pinyin baseline is one font spacing down and the character baseline two;
                    // with a spacing of 24 these are 24 and 48. The character is offset by half
                    // the width difference so it sits centred under its pinyin.
                    if(spellBean.isPinyinMode())
                    {
                        //绘制拼音
                        canvas.drawText(spellBean.getPyShow(), x, line*textPaintChinese.getFontSpacing(), textPaintSpell);
                         //中文在拼音的中间
                         textX = x + (stringWidthSpell- textPaintChinese.measureText(spellBean.getW()))/2 ;
                    }

                    //绘制中文 / 字母 / 数字
                    canvas.drawText(spellBean.getW(), textX, line*2*textPaintChinese.getFontSpacing(), textPaintChinese);


                    // Pinyin entries advance by the pinyin width plus the width of "1" as a gap;
                    // other entries advance by the character width alone, with no gap.
                    if(i+1 < strList.size()){
                        if(spellBean.isPinyinMode())
                        {x = x  + textPaintSpell.measureText(strList.get(i).getPyShow()+"1");

                        }else {
                            x = x  + textPaintChinese.measureText(strList.get(i).getW());

                        }
                    }else {

                        x = x + (stringWidthSpell);
                       }
                }

                if(isFirstLoad)
                {
                    // Because everything sits on one row, the height is always two font spacings
                    // plus 10 dp; setHeight triggers a new layout, and the flag stops it from
                    // repeating on every draw.
                    setHeight((int)(2 * textPaintChinese.getFontSpacing())+ConvertUtils.dp2px(10));
                    isFirstLoad =false;

                }
            }
        }catch (Exception e)
        {
            // Any drawing exception is logged, and the frame stays partly drawn.
            SchoolUtils.Log("拼音文稿 绘制出错，"+e.getMessage());
           }
    }



    /**
     * Resets the sizes to 12 dp and 18 dp and reapplies the current colors before redrawing.
     */
    public void setStrList(List<SpellBean> strList) {
        this.strList = strList;
        setFontSize(12,18);
        setStringColor(this.colorSpell,this.colorChinese);
        isFirstLoad=true;
        invalidate();
    }

    /**
     * These colors become the fallbacks for entries whose own color is zero.
     */
    public void setStringColor(int colorSpell,int colorChinese){
        this.colorSpell = colorSpell;
        this.colorChinese = colorChinese;
        textPaintSpell.setColor(colorSpell);
        textPaintChinese.setColor(colorChinese);
        isFirstLoad=true;
        invalidate();
    }

    public void setFontSize(float fontSizeSpell,float fontSizeChinese){
        textPaintSpell.setTextSize(ConvertUtils.dp2px(fontSizeSpell));
        textPaintChinese.setTextSize(ConvertUtils.dp2px(fontSizeChinese));
        isFirstLoad=true;
        invalidate();
    }

}
