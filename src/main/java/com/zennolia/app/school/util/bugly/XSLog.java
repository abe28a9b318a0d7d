/*
 * Each level method passes the message to Logcat first and then to bugly. That helper forwards it
 * to BuglyLog at the matching level and swallows any failure, so Logcat output never depends on
 * it.
 */
package com.zennolia.app.school.util.bugly;

import android.util.Log;

import com.tencent.bugly.crashreport.BuglyLog;

/**
 * 日志：写入 Logcat，同时记入崩溃上报附带的日志
 */
public class XSLog {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null" before Log receives it.
        Log.d(tag, String.valueOf(msg));
        bugly('d', tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        bugly('i', tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        bugly('e', tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
        // The crash log gets the message followed by the stack trace as text.
        bugly('e', tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    private static void bugly(char level, String tag, String msg) {
        try {
            String text = String.valueOf(msg);
            // 'e' and 'd' map to their own levels; any other character, here 'i', logs at info.
            if (level == 'e') BuglyLog.e(tag, text);
            else if (level == 'd') BuglyLog.d(tag, text);
            else BuglyLog.i(tag, text);
        } catch (Throwable ignored) {
            // 崩溃上报未初始化时只写 Logcat
        }
    }
}
