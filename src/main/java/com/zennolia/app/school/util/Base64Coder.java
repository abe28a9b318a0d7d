/*
 * Converts strings to Base64 text usable in file names, and reads back either the URL-safe or the
 * standard alphabet.
 */
package com.zennolia.app.school.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Coder {

    /**
     * UTF-8 字节的 URL 安全 Base64，无换行无填充，可直接作文件名
     */
    public static String encodeString(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * 解码标准或 URL 安全形式的 Base64
     */
    public static byte[] decodeString(String s) {
        // Mapping '-' and '_' back to '+' and '/' lets the default decoder read URL-safe input
        // too. Surrounding whitespace is removed first.
        String t = s.trim().replace('-', '+').replace('_', '/');
        return Base64.decode(t, Base64.DEFAULT);
    }
}
