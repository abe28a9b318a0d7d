/*
 * Formats and compares dates with SimpleDateFormat in the China locale, and turns dates into
 * relative labels such as today, tomorrow or yesterday. The relative labels count calendar days
 * through daysBetween. That method pins both dates to noon of their own day in the default time
 * zone before taking the difference.
 */
package com.zennolia.app.school.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static final String dateFormat = "yyyy-MM-dd HH:mm";
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatMDHM = "MM-dd HH:mm";
    public static final String dateFormatM_D = "MM-dd";
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 秒级时间戳按格式显示
     */
    public static String formatData(String format, long seconds) {
        // Seconds are scaled to milliseconds for Date; 1000L keeps the product in long arithmetic.
        return getStringByFormat(new Date(seconds * 1000L), format);
    }

    /**
     * 字符串形式的秒级时间戳；不是数字时原样返回
     */
    public static String formatData(String format, String seconds) {
        try {
            // A null or non-numeric string throws here. The catch then returns "" for null and the
            // input unchanged otherwise.
            return formatData(format, Long.parseLong(seconds.trim()));
        } catch (Exception e) {
            return seconds == null ? "" : seconds;
        }
    }

    public static String getStringByFormat(Date date, String format) {
        // A new formatter is built on each call because SimpleDateFormat keeps state and is not
        // thread-safe.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    public static String getCurrentDate(String format) {
        return getStringByFormat(new Date(), format);
    }

    /**
     * 比较两个 dateFormat 格式的时间：前者晚为 1，早为 -1，相同或无法解析为 0
     */
    public static int compare_date2(String date1, String date2) {
        try {
            SimpleDateFormat df = new SimpleDateFormat(dateFormat, Locale.CHINA);
            // Null or unparsable input throws and lands in the catch, giving 0. For example, 10:00
            // compared with 09:30 on the same day gives 1.
            return Long.signum(df.parse(date1).getTime() - df.parse(date2).getTime());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "yyyy年MM月dd日" 格式：第一个日期晚于第二个时为 true
     */
    public static boolean isDateOneBigger(String date1, String date2) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            // after is strict, so two equal days give false.
            return df.parse(date1).after(df.parse(date2));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 今天加 day 天（保留当前时刻）
     */
    public static Date getNextDate(int day) {
        return getNextDateByDate(new Date(), day);
    }

    public static Date getNextDateByDate(Date date, int day) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar carries over month and year ends, and a negative day goes back.
        c.add(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 今天、明天，否则 M月d日
     */
    public static String dealToday(Date date) {
        int days = daysFromToday(date);
        // days counts from today to date, so yesterday is -1 and gets the formatted date rather
        // than a label.
        if (days == 0) return "今天";
        if (days == 1) return "明天";
        return getStringByFormat(date, "M月d日");
    }

    public static String dealToday2(Date date) {
        int days = daysFromToday(date);
        if (days == 0) return "今天";
        if (days == 1) return "明天";
        return getStringByFormat(date, "yyyy年M月d日");
    }

    public static String dealTodayHour(Date date) {
        return dealToday(date) + " " + getStringByFormat(date, "HH:mm");
    }

    public static String dealTodayWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which matches WEEK after
        // subtracting 1.
        return dealToday(date) + " " + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 今天显示 HH:mm，昨天显示 昨天 HH:mm，今年显示 MM-dd HH:mm，更早显示 yyyy-MM-dd
     */
    public static String isYeaterday(Date oldTime, Date newTime) throws ParseException {
        // A null newTime means now, and sameYear applies the same rule. A negative difference,
        // where oldTime is after newTime, skips both labels.
        int days = daysBetween(oldTime, newTime == null ? new Date() : newTime);
        if (days == 0) return getStringByFormat(oldTime, "HH:mm");
        if (days == 1) return "昨天 " + getStringByFormat(oldTime, "HH:mm");
        if (sameYear(oldTime, newTime)) return getStringByFormat(oldTime, dateFormatMDHM);
        return getStringByFormat(oldTime, dateFormatYMD);
    }

    /**
     * 今天、昨天，否则 yyyy-MM-dd
     */
    public static String isYeaterdayTwo(Date oldTime, Date newTime) throws ParseException {
        int days = daysBetween(oldTime, newTime == null ? new Date() : newTime);
        if (days == 0) return "今天";
        if (days == 1) return "昨天";
        return getStringByFormat(oldTime, dateFormatYMD);
    }

    private static boolean sameYear(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b == null ? new Date() : b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }

    private static int daysFromToday(Date date) {
        return daysBetween(new Date(), date);
    }

    /**
     * 两个日期相差的自然日数（to 减 from）
     */
    private static int daysBetween(Date from, Date to) {
        // Example: 23:50 on one day and 00:10 on the next both become noon of their day, so the
        // result is 1 even though they are 20 minutes apart. Rounding absorbs the 23- or 25-hour
        // days of clock changes.
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / (24.0 * 3600 * 1000));
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The time of day is reset to noon, so any two moments on the same calendar day map to the
        // same value.
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
