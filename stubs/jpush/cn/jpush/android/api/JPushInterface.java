// Stand-in for the JPush SDK (cn.jpush.android.api). No push service is contacted, so no message
// arrives from a server. A local notification is shown as an Android notification at its broadcast
// time; its tap opens the app's activity for NOTIFICATION_OPENED (else the app's launcher activity)
// with the payload that JPush hands on ("JMessageExtra": msg_id, n_title, n_content, n_extras).
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
    private static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private static final String CHANNEL = "jpush_local";
    private static boolean debug;

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static void init(Context context) {
        log("init");
    }

    /**
     * Only logs, and so does deleteAlias: JPush itself registers or removes the alias on its
     * server and reports the result for this sequence number to the app's JPushMessageReceiver,
     * but this stub never gives a result callback.
     */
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
        final Context app = context.getApplicationContext();
        long delay = Math.max(0, notification.getBroadcastTime() - System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).postDelayed(() -> show(app, notification), delay);
    }

    private static void show(Context context, JPushLocalNotification local) {
        String msgId = "" + local.getNotificationId();
        JSONObject payload = new JSONObject();
        try {
            payload.put("msg_id", msgId);
            payload.put("n_title", local.getTitle());
            payload.put("n_content", local.getContent());
            payload.put("n_extras", local.getExtras() == null ? new JSONObject() : new JSONObject(local.getExtras()));
        } catch (JSONException e) {
            Log.w("JPush", "local notification " + msgId + ": extras are no JSON object");
        }
        Intent open = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName());
        ResolveInfo handler = context.getPackageManager().resolveActivity(open, 0);
        if (handler != null) {
            open.setClassName(context, handler.activityInfo.name);
        } else {
            open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        open.putExtra("JMessageExtra", payload.toString()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent tap = PendingIntent.getActivity(context, (int) local.getNotificationId(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "通知", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(local.getTitle())
                .setContentText(local.getContent()).setContentIntent(tap).setAutoCancel(true);
        manager.notify((int) local.getNotificationId(), builder.build());
        log("addLocalNotification " + local.getTitle() + " shown");
    }

    private static void log(String msg) {
        if (debug) Log.d("JPush", msg);
    }
}
