/*
 * Truncates typed or pasted text so that the weighted length of the whole field never exceeds max.
 */
package com.zennolia.app.school.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 按长度限制输入，汉字等非 ASCII 字符算 2，其他算 1
 */
public class CustomLengthFilter implements InputFilter {
    private final int max;

    public CustomLengthFilter(int max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Weight still free: max minus the weight of the existing text outside the replaced range,
        // so replacing a selection frees that selection's weight.
        int keep = max - (length(dest, 0, dstart) + length(dest, dend, dest.length()));
        if (keep <= 0) return "";
        int i = start;
        // Example: with max 10 and four ASCII characters present, keep is 6, and inserting "你好吗啊"
        // stops after "你好吗".
        while (i < end) {
            int w = source.charAt(i) < 128 ? 1 : 2;
            if (w > keep) break;
            keep -= w;
            i++;
        }
        // Stepping back one char keeps a surrogate pair from being split.
        if (i > start && i < end && Character.isHighSurrogate(source.charAt(i - 1))) i--;
        // Returning null keeps the source unchanged; otherwise only the prefix that fits is
        // inserted.
        return i == end ? null : source.subSequence(start, i);
    }

    private static int length(CharSequence s, int from, int to) {
        int n = 0;
        for (int i = from; i < to; i++) {
            n += s.charAt(i) < 128 ? 1 : 2;
        }
        return n;
    }
}
