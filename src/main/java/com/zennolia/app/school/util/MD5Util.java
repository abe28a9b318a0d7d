/*
 * Delegates to MD5.encryptMD5, so its results match that method exactly.
 */
package com.zennolia.app.school.util;

public class MD5Util {

    /**
     * 32位小写MD5
     */
    public static String getMD5Str(String str) {
        return MD5.encryptMD5(str);
    }
}
