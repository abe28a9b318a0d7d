/*
 * Converts text to toneless pinyin through one shared ICU transliterator, created on first use,
 * and derives an index letter from a name's first character.
 */
package com.zennolia.app.school.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音（系统 ICU 的 Han-Latin 转写）
 */
public class HanziToPinyin {
    private static Transliterator transliterator;

    private static synchronized Transliterator get() {
        if (transliterator == null) {
            // Latin-ASCII runs after Han-Latin to strip the tone marks, leaving plain ASCII
            // letters.
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator;
    }

    /**
     * 不带声调的拼音，各字之间以空格隔开
     */
    public static String getPinyin(String text) {
        if (text == null || text.isEmpty()) return "";
        return get().transliterate(text).toLowerCase(Locale.US);
    }

    /**
     * 名字第一个字的拼音首字母（大写）；空名字或不是字母时为 "#"
     */
    public static String getFirstChar(String name) {
        if (name == null || name.trim().isEmpty()) return "#";
        // Takes the first code point rather than the first char, so a character outside the BMP is
        // not cut in half.
        String first = name.trim().substring(0, Character.charCount(name.trim().codePointAt(0)));
        String py;
        try {
            py = getPinyin(first).trim();
        } catch (Throwable e) {
            // If transliteration fails, the raw character is used, so names starting with an ASCII
            // letter still get their letter.
            py = first;
        }
        char c = py.isEmpty() ? '#' : Character.toUpperCase(py.charAt(0));
        // For example, " bob" gives "B" and "7" gives "#".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
