// Stand-in for MobSDK's string decoder (com.mob.commons).
package com.mob.commons;

public class StrDecoder {
    /** Not decoded: the stand-in returns its argument unchanged. */
    public static String decode(String str) {
        return str;
    }
}
