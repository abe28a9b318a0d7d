/*
 * Draws a list of SpellBean entries as Chinese characters or other text, each optionally topped by
 * its pinyin, and wraps them across lines; TextView's own text is not drawn because onDraw does
 * not call super. Each entry may set its own pinyin and character colors, and a color of zero
 * falls back to the view defaults. isShowPin either forces pinyin on or off for all entries or
 * leaves the choice to each entry's pinyin mode. Every setter updates the paints and requests a
 * redraw, and the first draw after a setter sizes the view height to the number of lines laid out.
 */
package com.zennolia.app.school.modules.soe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.modules.soe.entity.SpellBean;

import java.util.List;

public class SpellObjectTextView extends TextView{


    private List<SpellBean> strList;
    /**
     * Paint for the pinyin row; onDraw resets its color for every entry.
     */
    private TextPaint textPaintSpell = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    /**
     * Paint for the character row; its font spacing also sets the vertical pitch of both rows.
     */
    private TextPaint textPaintChinese = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private int fontSizeSpell = ConvertUtils.dp2px(12);
    private int fontSizeChinese = ConvertUtils.dp2px(18);
    private int colorSpell = Color.parseColor("#999999");
    private int colorChinese = Color.parseColor("#020202");
    /**
     * While true, the next draw that has entries resizes the view; every setter sets it back to
     * true.
     */
    private boolean isFirstLoad= true;
    /**
     * Value 0 leaves pinyin to each entry's isPinyinMode, 1 shows it for all entries, and any
     * other value hides it for all.
     */
    private int isShowPin=0;//0暂未操作 1显示拼音 2 不显示拼音


    public SpellObjectTextView(Context context) {
        super(context);
    }

    public SpellObjectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpellObjectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextPaint();
    }

    /**
     * Applies the default sizes and colors to both paints; setStrList later sets the sizes again
     * to 12 dp and 18 dp.
     */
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

                    // A "\n" entry starts a new line at x = 15 and draws nothing itself.
                    if("\n".equals(spellBean.getW()))
                    {
                        line = line+1;
                        x = 15;
                        continue;
                    }


                    // The wrap test estimates 30 px per pinyin character instead of measuring; for
                    // example "zhong" counts as 150, so on a 400 px wide view an entry starting at
                    // x = 260 moves to the next line.
                    if(spellBean.getPyShow().length() * 30 + x > getWidth()){

                        line = line+1;
                        x=15;
                    }


                    float textX = x;
                    if((isShowPin==0 && spellBean.isPinyinMode()) ||isShowPin==1)
                    {
                        //绘制拼音
                        canvas.drawText(spellBean.getPyShow(), x, (2*line-1)*textPaintChinese.getFontSpacing(), textPaintSpell);
                         //中文在拼音的中间
                         textX = x + (stringWidthSpell- textPaintChinese.measureText(spellBean.getW()))/2 ;
                    }

                    //绘制中文 / 字母 / 数字
                    canvas.drawText(spellBean.getW(), textX, line*2*textPaintChinese.getFontSpacing(), textPaintChinese);


                    // Entries before the last advance by the width of their pinyin or character
                    // plus the text "AB", which acts as a gap.
                    if(i+1 < strList.size()){
                        if((isShowPin==0 && spellBean.isPinyinMode()) || isShowPin==1)
                        {x = x  + textPaintSpell.measureText(strList.get(i).getPyShow()+"AB");

                        }else {
                            x = x  + textPaintChinese.measureText(strList.get(i).getW()+"AB");

                        }
                    }else {

                        x = x + (stringWidthSpell);
                       }
                }

                // The height becomes lines × 2 × spacing plus 10 dp, so 3 lines at a spacing of 24
                // give 144 px plus padding. The flag limits this to once per setter call, because
                // setHeight triggers a new layout and draw.
                if(isFirstLoad)
                {
                    setHeight((int)(line*2*textPaintChinese.getFontSpacing())+ConvertUtils.dp2px(10));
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
     * Resets the sizes to 12 dp and 18 dp and reapplies the current colors; the pinyin mode keeps
     * its previous value.
     */
    public void setStrList(List<SpellBean> strList) {
        this.strList = strList;
        setFontSize(12,18);
        setStringColor(this.colorSpell,this.colorChinese);
        isFirstLoad=true;
        invalidate();
    }

    /**
     * Same as the one-argument version, but also stores the pinyin display mode.
     */
    public void setStrList(List<SpellBean> strList,int isShowPin) {


        this.strList = strList;
        this.isShowPin=isShowPin;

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

    /**
     * Sizes are given in dp and converted to pixels for both paints.
     */
    public void setFontSize(float fontSizeSpell,float fontSizeChinese){
        textPaintSpell.setTextSize(ConvertUtils.dp2px(fontSizeSpell));
        textPaintChinese.setTextSize(ConvertUtils.dp2px(fontSizeChinese));
        isFirstLoad=true;
        invalidate();
    }

}
