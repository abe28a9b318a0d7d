package com.zennolia.app.school.modules.record.lrcview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 正文的一行；当前朗读的行高亮
 */
public class LyricRowView extends AppCompatTextView {
    private static final int DEFAULT_TEXT_SIZE = 18;
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_CURRENT = Color.parseColor("#FF6A6A");

    public LyricRowView(Context context) {
        this(DEFAULT_TEXT_SIZE, context);
    }

    public LyricRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(DEFAULT_TEXT_SIZE);
    }

    /**
     * textSize 以 sp 计
     */
    public LyricRowView(int textSize, Context context) {
        super(context);
        init(textSize);
    }

    private void init(int textSize) {
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setHighlight(false);
    }

    public void setLyric(LyricRawBean bean) {
        setText(bean == null || bean.getLinelrc() == null ? "" : bean.getLinelrc());
    }

    public void setHighlight(boolean current) {
        setTextColor(current ? COLOR_CURRENT : COLOR_NORMAL);
    }
}
