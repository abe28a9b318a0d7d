/*
 * Splits one pinyin syllable, written with a tone digit or with tone marks, into initial, final
 * and tone number on a SpellBean, and can rebuild the tone-marked spelling. dealShengYun strips
 * the tone to get a plain letter string and matches its start against a fixed list of initials. It
 * calls markTone only when the bean has no display form.
 */
package com.zennolia.app.school.util;

import com.zennolia.app.school.modules.soe.entity.SpellBean;

import java.text.Normalizer;

/**
 * 拼音拆分：声母、韵母、声调
 */
public class PinyinUtil {
    /**
     * Two-letter initials come before z, c and s so that "zhong" matches "zh" and not "z".
     */
    private static final String[] SHENG_MU = {"zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n", "l",
            "g", "k", "h", "j", "q", "x", "r", "z", "c", "s", "y", "w"};
    /**
     * Both strings are index-aligned in groups of four tones per vowel. Index m has base
     * TONE_BASES[m] and tone m % 4 + 1; for example, ō at index 12 is o with tone 1.
     */
    private static final String TONE_MARKS = "āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜ";
    private static final String TONE_BASES = "aaaaeeeeiiiioooouuuuüüüü";

    /**
     * 按 py（如 "zhong1"），没有时按 pyShow（如 "zhōng"）填声母 sc、韵母 yc、声调 toneValue（轻声为 0）；
     * 没有 pyShow 时补上带调形式。返回同一个对象
     */
    public static SpellBean dealShengYun(SpellBean bean) {
        if (bean == null) return null;
        String src = notEmpty(bean.getPy()) ? bean.getPy() : bean.getPyShow();
        if (!notEmpty(src)) return bean;
        // NFC folds a vowel plus a combining tone mark into the single precomposed character that
        // TONE_MARKS holds.
        String py = Normalizer.normalize(src.trim().toLowerCase(), Normalizer.Form.NFC);
        int tone = 0;
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < py.length(); i++) {
            char c = py.charAt(i);
            int m = TONE_MARKS.indexOf(c);
            if (m >= 0) {
                tone = m % 4 + 1;
                plain.append(TONE_BASES.charAt(m));
            } else if (c >= '0' && c <= '5') {
                // Digits 1 to 4 set the tone, while 5 and 0 both give the neutral tone 0.
                // Characters that are not letters are dropped.
                tone = c - '0' == 5 ? 0 : c - '0';
            } else if (c == 'v') {
                plain.append('ü');
            } else if (Character.isLetter(c)) {
                plain.append(c);
            }
        }
        String letters = plain.toString();
        String sm = "";
        for (String s : SHENG_MU) {
            // The length check stops a syllable made of only an initial-like letter from getting
            // an empty final. For example, "m" keeps sc empty and yc "m".
            if (letters.startsWith(s) && letters.length() > s.length()) {
                sm = s;
                break;
            }
        }
        bean.setSc(sm);
        bean.setYc(letters.substring(sm.length()));
        bean.setToneValue(tone);
        if (!notEmpty(bean.getPyShow())) {
            bean.setPyShow(markTone(letters, tone));
        }
        return bean;
    }

    /**
     * 把声调标在韵母的主元音上：a、e、o 优先，iu 标在 u，ui 标在 i，否则标最后一个元音
     */
    private static String markTone(String letters, int tone) {
        // Example: "liu" with tone 2 has no a, e or o, so the mark goes on the last of i, u, ü,
        // which is u at position 2. TONE_BASES.indexOf('u') is 16, and 16 + 2 - 1 = 17 gives ú,
        // returning "liú".
        if (tone < 1 || tone > 4) return letters;
        int pos = -1;
        for (char v : new char[]{'a', 'e', 'o'}) {
            pos = letters.indexOf(v);
            if (pos >= 0) break;
        }
        if (pos < 0) {
            for (int i = letters.length() - 1; i >= 0; i--) {
                if ("iuü".indexOf(letters.charAt(i)) >= 0) {
                    pos = i;
                    break;
                }
            }
        }
        if (pos < 0) return letters;
        int base = TONE_BASES.indexOf(letters.charAt(pos));
        char marked = TONE_MARKS.charAt(base + tone - 1);
        return letters.substring(0, pos) + marked + letters.substring(pos + 1);
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.trim().isEmpty();
    }
}
