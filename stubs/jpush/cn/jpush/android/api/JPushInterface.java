// Stand-in for the JPush SDK (cn.jpush.android.api). It takes the app's calls and delivers nothing:
// no push service is contacted, no message or notification arrives, and local notifications are
// not shown.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
    private static boolean debug;

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static void init(Context context) {
        log("init");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        log("setAlias " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        log("deleteAlias");
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSdk) {
        log("reportNotificationOpened " + msgId);
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        log("addLocalNotification " + notification.getTitle());
    }

    private static void log(String msg) {
        if (debug) Log.d("JPush", msg + " (stand-in: not delivered)");
    }
}
