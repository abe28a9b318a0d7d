/*
 * Tests whether a string is null or holds only whitespace.
 */
package com.zennolia.app.school.util;

public class XSStringUtil {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
