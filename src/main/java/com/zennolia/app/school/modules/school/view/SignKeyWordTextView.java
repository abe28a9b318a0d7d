/*
 * Displays text with every match of a regular expression painted in one color. The pattern and
 * color come from the view's XML attributes or from the two setters; the overridden setText keeps
 * the raw text and always shows a freshly highlighted copy, so changing the pattern or color
 * re-runs the matching on that text.
 */
package com.zennolia.app.school.modules.school.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zennolia.app.school.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignKeyWordTextView extends AppCompatTextView {
    private String mSignText;
    private int mSignTextColor;
    private String mOriginalText;

    /**
     * No attributes are read here, so nothing is highlighted until setSignText is called.
     */
    public SignKeyWordTextView(Context context) {
        super(context);
    }

    public SignKeyWordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeAttrs(attrs);
    }

    private void initializeAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SignKeyWordTextView);
        mSignText = typedArray.getString(0);
        mSignTextColor = typedArray.getColor(1, getTextColors().getDefaultColor());
        typedArray.recycle();
        // Text set by the superclass constructor passed through setText before the pattern was
        // read; setting it again applies the pattern.
        setText(mOriginalText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Keeps the unstyled text so a later change of pattern or color can re-highlight it. A
        // null text is kept as empty.
        mOriginalText = text == null ? "" : text.toString();
        super.setText(matcherSignText(), type);
    }

    private SpannableString matcherSignText() {
        if (TextUtils.isEmpty(mOriginalText)) return new SpannableString("");
        if (TextUtils.isEmpty(mSignText))
            return new SpannableString(mOriginalText);
        SpannableString ss = new SpannableString(mOriginalText);
        // mSignText is a regular expression, not a literal: an invalid one throws, and e.g.
        // pattern "a+" on "caab" colors the span from 1 to 3.
        Pattern pattern = Pattern.compile(mSignText);
        Matcher matcher = pattern.matcher(ss);
        while (matcher.find()) {
            int startPos = matcher.start();
            int endPos = matcher.end();
            ss.setSpan(new ForegroundColorSpan(mSignTextColor), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public void setSignText(String mSignText) {
        this.mSignText = mSignText;
        setText(mOriginalText);
    }

    public void setSignTextColor(int mSignTextColor) {
        this.mSignTextColor = mSignTextColor;
        setText(mOriginalText);
    }

    /**
     * Returns text with each match of keyword colored; keyword is also a regex, so "1.2" colors
     * "132" too.
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text);
        Pattern p = Pattern.compile(keyword);
        Matcher m = p.matcher(s);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
