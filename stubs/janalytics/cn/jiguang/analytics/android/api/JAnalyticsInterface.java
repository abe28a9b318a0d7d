// Stand-in for JAnalytics (cn.jiguang.analytics.android.api). It takes the app's page and event calls
// and sends nothing anywhere; with debug mode on they go to the Android log.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public class JAnalyticsInterface {
    private static boolean debug;

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static void init(Context context) {
        log("init");
    }

    public static void initCrashHandler(Context context) {
        log("initCrashHandler");
    }

    public static void stopCrashHandler(Context context) {
        log("stopCrashHandler");
    }

    public static void onPageStart(Context context, String pageName) {
        log("onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        log("onPageEnd " + pageName);
    }

    public static void onEvent(Context context, Event<?> event) {
        log("onEvent " + event);
    }

    private static void log(String msg) {
        if (debug) Log.d("JAnalytics", msg + " (stand-in: not sent)");
    }
}
