/*
 * Turns a millisecond duration into a zero-padded clock string, hours:minutes:seconds once it
 * reaches an hour and minutes:seconds below that.
 */
package com.zennolia.app.school.components.audioHelper;

import java.util.Locale;

public class TimeHelper {
    public static String milliSecondsToFormatTimeString(long duration) {
        // These are minimum widths, so a value with more digits, such as 100 hours, still prints
        // in full.
        int n1HeadZero = 2;
        int n2HeadZero = 2;
        int n3HeadZero = 2;
        // Leftover milliseconds are cut off, so 3,725,999 ms gives hour 1, min 2, second 5,
        // printed as 01:02:05.
        int hour = (int) (duration / (60 * 60 * 1000));
        int min = (int) ((duration % (60 * 60 * 1000)) / (60 * 1000));
        int second = (int) (duration % (60 * 1000) / 1000);
        String timeString;
        if (hour > 0) { // xx:xx:xx
            timeString = String.format(Locale.getDefault(), "%0" + n1HeadZero + "d:%0" + n2HeadZero + "d:%0" + n3HeadZero + "d", hour, min, second);
        } else { // xx:xx
            timeString = String.format(Locale.getDefault(), "%0" + n2HeadZero + "d:%0" + n3HeadZero + "d", min, second);
        }
        return timeString;
    }
}
