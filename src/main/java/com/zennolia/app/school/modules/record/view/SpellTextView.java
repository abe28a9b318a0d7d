/*
 * Draws parallel arrays of Chinese entries and pinyin directly onto the canvas, each pinyin above
 * its entry, rather than drawing the TextView's own text. setSpellAndChinese supplies the arrays
 * and resets sizes and colors, and setFontSize and setStringColor update the two paints. onDraw
 * walks the Chinese array with a pen position. It breaks rows at \n entries and whenever an entry
 * won't fit, centers single-character entries and left-aligns longer ones. Row heights and offsets
 * derive from the width of one reference character, and the view's height is then set to fit while
 * isFirstLoad is set.
 */
package com.zennolia.app.school.modules.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.util.bugly.XSLog;

/**
 * 拼音与汉字上下对照显示的TextView
 */
public class SpellTextView extends TextView {

    private final String TAG = "SpellTextView";

    private String[] pinyin; //拼音
    private String[] chinese; //汉字

    private TextPaint textPaintSpell = new TextPaint(Paint.ANTI_ALIAS_FLAG); // 绘制拼音画笔
    private TextPaint textPaintChinese = new TextPaint(Paint.ANTI_ALIAS_FLAG);// 绘制汉字画笔

    private int fontSizeSpell = ConvertUtils.dp2px(12);//拼音文字字体大小
    private int fontSizeChinese = ConvertUtils.dp2px(18);//汉字文字字体大小
    private int colorSpell = Color.parseColor("#020202");//拼音文字颜色
    private int colorChinese = Color.parseColor("#020202");//汉字文字颜色

    private float minHeight = 0; //最小高度
    /**
     * When true, the next onDraw resizes the view to fit the drawn text; each setter sets it
     * again.
     */
    private boolean isFirstLoad = true;//标记第一次加载
    private boolean pinyinMode = false; //中文 或英文 模式

    public SpellTextView(Context context) {
        super(context);
    }


    public SpellTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpellTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTextPaint();
    }

    /**
     * 初始化 画笔
     */
    public void initTextPaint() {
        // Stroke width follows screen density, e.g. 3.0 on a 3x display.
        float scale = getResources().getDisplayMetrics().density;
        textPaintSpell.setStrokeWidth(scale);
        textPaintChinese.setStrokeWidth(scale);
        textPaintSpell.setTextAlign(Paint.Align.LEFT);
        textPaintChinese.setTextAlign(Paint.Align.LEFT);
        textPaintSpell.setTextSize(fontSizeSpell);
        textPaintChinese.setTextSize(fontSizeChinese);
        textPaintSpell.setColor(colorSpell);
        textPaintChinese.setColor(colorChinese);
        currentSpellFontSize = fontSizeSpell;
        currentChineseFontSize = fontSizeChinese;
    }

    /**
     * Detects a \n, \r, \n run. It returns true only when index (the previous newline) sits
     * exactly two entries back and the entry between is \r. The n < 0 guard returns false when
     * currentIndex is below 2.
     */
    private boolean isSecondRNFromLastNIndex(int index, int currentIndex) {
        int n = currentIndex - 2;
        if (n < 0) {
            return false;
        }
        //当前是上一个的下一个
        if (!chinese[currentIndex - 1].equals("\r")) {
            return false;
        }
        return index == n;
    }


    /**
     * startY is the baseline of the current Chinese row. Starting it at two line spacings leaves
     * room for the pinyin row above it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //需要重新绘制的时候, invalidate();
        float startY = getYOffset();

        // Clearing the cached reference width makes it re-measured with the current Chinese paint
        // size on this pass.
        fixChineseWordWidth = 0;//无论重绘几次，都保持测量一次字体宽度就好
        if (chinese == null || chinese.length <= 0) {
            return;
        }
        //上一个空行的index
        int lastNIndex = -1;
        // widthMesure is the pen's x position, and each row starts at a 15px left margin.
        float widthMesure = 15;//startX，即起始X横坐标
        for (int i = 0; i < chinese.length; i++) {

            String spell = "";
            if (pinyin != null && i < pinyin.length) {
                spell = pinyin[i];
            }
            String char1 = chinese[i];
            // Single-character entries are centered with pinyin above; longer entries are laid out
            // left-aligned as words.
            boolean isChineseMode = char1.length() == 1 ? true : false;//判断是否是中文模式
            Log.d(TAG, "char " + char1 + ",isChineseMode=" + isChineseMode);

            // Missing or empty pinyin becomes a space, so there is always text to measure and
            // draw.
            if (StringUtils.isNullOrEmpty(spell)) {
                spell = " ";
            }

            //mark \n
            if (chinese[i].equals("\n")) {
                // A newline right after another newline, or after \n\r, adds only a blank gap of
                // one reference width. A lone newline advances a full row of 2.4 reference widths.
                if (lastNIndex == i - 1 || isSecondRNFromLastNIndex(lastNIndex, i)) {//双\n\n 或者 \r\n\r\n格式
                    startY += getSpaceLineHeight();
                } else { //单\n格式，新的一行
                    startY += getChineseAndPinyinLineHeight();
                }
                widthMesure = 15;
                lastNIndex = i;
                continue;
            }
            //换行判断，当前的总值能完整显示两字符否，不完整那就换行
            float chineseCharWidth = textPaintChinese.measureText(char1);
            float chineseAndPinyinWidth = chineseCharWidth * 1.5f; //加一点空隙
            // Wraps before drawing when the entry plus half its width again won't fit. For
            // example, with the pen at 300, a 54px character and a 360px view, 300 + 81 > 360.
            if (widthMesure + chineseAndPinyinWidth > getWidth()) {
                //折行
                startY += getChineseAndPinyinLineHeight();
                widthMesure = 15;
            }
            float charStartX, spellStartX;
            if (isChineseMode) {
                adjustSpellFontSizeForChineseMode(spell);
                //1. 逐字对齐
                float charCharWidth;
                // Entries whose measured width differs from the reference character use their own
                // width for placement.
                if (chineseCharWidth != getFixChineseWordWidth()) {//逐字对齐处理，使用符号写入，但实际宽度可能大于getFixChineseWordWidth()，会有错乱情况
                    //两个都要让实际的字写在中间
                    charStartX = widthMesure + chineseCharWidth / 2;
                    charCharWidth = chineseCharWidth;
                } else {
                    charStartX = widthMesure + getFixChineseWordWidth() / 2;
                    charCharWidth = getFixChineseWordWidth();
                }
                canvas.drawText(char1, charStartX, startY, textPaintChinese);
                //2. 拼音写在字正中央上方，需要居中显示
                float pinyinWidth = textPaintSpell.measureText(spell);
                // Centers the pinyin over the character's midpoint, charStartX + charCharWidth /
                // 2.
                spellStartX = charStartX + charCharWidth / 2 - pinyinWidth / 2;
                canvas.drawText(spell, spellStartX, startY - getFixChineseWordWidth() * 1.05f, textPaintSpell);
                Log.d(TAG, char1 + " " + spell + ",widthMesure=" + widthMesure + ",pinyinWidth=" + pinyinWidth + ",fixCharWidth=" + getFixChineseWordWidth() + ",chineseX=" + charStartX + ",pinyinX=" + spellStartX);
                //过滤最后一个字符
                if (pinyin != null && i + 1 < pinyin.length) {
                    // Entries get 1.6 widths of advance. The final entry, or any entry when pinyin
                    // is null, advances by just its width.
                    charCharWidth = charCharWidth * 1.6f;//确保逐字对齐
                }
                widthMesure = widthMesure + charCharWidth;
            } else {
                adjustSpellFontSizeForEnglishMode();
                // Pinyin and word both start at the pen; the pinyin baseline sits 1.1 reference
                // widths above the word's.
                spellStartX = widthMesure;
                //上下拼音 汉字第一个字
                canvas.drawText(spell, spellStartX, startY - getFixChineseWordWidth() * 1.1f, textPaintSpell);
                //汉字第二个字
                charStartX = widthMesure;
                canvas.drawText(char1, charStartX, startY, textPaintChinese);
                // Advances by the wider of word and pinyin, so neither runs into the next entry.
                widthMesure += getMaxWidth(char1, spell);
            }
        }
        // Height covers the last row plus one more row height. Because setHeight triggers a new
        // layout, this runs once per content or style change.
        if (isFirstLoad) {
            setHeight((int) (startY + getChineseAndPinyinLineHeight()));
            isFirstLoad = false;
        }
    }

    /**
     * 配置默认的拼音和汉字内容
     *
     * @param pinYin
     * @param chineseWords
     */
    public void setSpellAndChinese(String[] pinYin, String[] chineseWords) {
        XSLog.i(TAG, "setSpellAndChinese");
        this.pinyin = pinYin;
        this.chinese = chineseWords;
        // Resets to an 18dp Chinese size, which yields a 12dp pinyin size.
        setFontSize(12, 18);
        setStringColor(colorSpell, colorChinese);//设置文字颜色
        isFirstLoad = true;
        invalidate(); //重绘TextView,会走到onDraw()方法
    }


    /**
     * 设置字体颜色
     *
     * @param pinyinColor  拼音颜色
     * @param chineseColor 汉字颜色
     */
    public void setStringColor(int pinyinColor, int chineseColor) {
        textPaintSpell.setColor(pinyinColor);
        textPaintChinese.setColor(chineseColor);
        isFirstLoad = true;
        invalidate();
    }

    /**
     * 设置字体大小
     *
     * @param pinyinSize  拼音字体大小
     * @param chineseSize 汉字字体大小
     */
    public void setFontSize(float pinyinSize, float chineseSize) {
        XSLog.i(TAG, "setFontSize,spellFontSize=" + pinyinSize + ",chineseFontSize=" + chineseSize);
        // Pinyin size comes from the Chinese size alone: 18 * 0.7 = 12.6, truncated to 12.
        int spellSize = (int) (chineseSize * 0.7f);

        // Sizes are stored unconverted and turned into pixels by dp2px when applied, so the
        // per-entry adjustment can shrink from them.
        currentSpellFontSize = spellSize;
        currentChineseFontSize = chineseSize;
        textPaintSpell.setTextSize(ConvertUtils.dp2px(currentSpellFontSize));
        textPaintChinese.setTextSize(ConvertUtils.dp2px(currentChineseFontSize));
        isFirstLoad = true;
        invalidate(); //重绘TextView
    }

    /**
     * 首行的起始Y坐标，汉字行距的2倍
     *
     * @return
     */
    private float getYOffset() {
        return textPaintChinese.getFontSpacing() * 2;
    }


    private float getSpaceLineHeight() {
        return getFixChineseWordWidth() * 1f;//一个行距
    }

    //拼音加汉字的行高
    private float getChineseAndPinyinLineHeight() {
        return getFixChineseWordWidth() * 2.4f;
    }

    private float fixChineseWordWidth = 0;

    //统一 字体宽度
    private float getFixChineseWordWidth() {
        // Measured lazily on first use after onDraw clears it, with 0 meaning not yet measured.
        // All row heights and pinyin offsets scale from this value.
        if (fixChineseWordWidth == 0) {
            //以一个汉字的宽度作为基准
            fixChineseWordWidth = textPaintChinese.measureText("我");
            Log.d(TAG, "fixChineseWordWidth =" + fixChineseWordWidth);
        }
        return fixChineseWordWidth;
    }

    private float currentSpellFontSize = 0;//用于保存临时的字号大小
    private float currentChineseFontSize = 0;

    /**
     * 中文模式下调整字体大小
     */
    private void adjustSpellFontSizeForChineseMode(String spell) {
        Log.d(TAG, "adjustSpellFontSizeForChineseMode");
        //修改上下拼音的关系，太长超出了，缩小一点
        float spellSize = currentSpellFontSize;
        // Pinyin longer than three letters shrinks 1.3 per extra letter, e.g. 12 with six letters
        // gives 12 - 3 * 1.3 = 8.1.
        if (spell != null && spell.length() > 3) {
            int offset = spell.length() - 3;
            spellSize = currentSpellFontSize - (offset * 1.3f);
        }
        Log.d(TAG, spell + " spellSize =" + spellSize);
        textPaintSpell.setTextSize(ConvertUtils.dp2px(spellSize));
    }

    /**
     * 英文模式 恢复拼音字号
     */
    private void adjustSpellFontSizeForEnglishMode() {
        // Restores the unshrunk size after a single-character entry may have reduced it.
        textPaintSpell.setTextSize(ConvertUtils.dp2px(currentSpellFontSize));
    }

    //获取拼音和汉字中更长的一个，用于调整左右边距
    private float getMaxWidth(String char1, String spell) {
        float charWidth = textPaintChinese.measureText(char1);
        float pinyinWidth = textPaintSpell.measureText(spell);
        return Math.max(charWidth, pinyinWidth);
    }
}
