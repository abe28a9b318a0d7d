/*
 * Converts between dp and px, reads screen metrics and shows toasts. Toast requests from any
 * thread are posted through one static main-looper Handler and run with the application context. A
 * toast can optionally be a custom centered view with an icon.
 */
package com.zennolia.app.school.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class UiUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel. For example, 10
        // dp at density 2.75 is 27.5 + 0.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // The height is read from the platform's own dimension resource by name; it is 0 when the
        // platform has none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 短提示；可在任意线程调用，空文本不提示
     */
    public static void showToast(Context context, String msg) {
        show(context, msg, false, 0);
    }

    public static void showToastCenter(Context context, String msg) {
        show(context, msg, true, 0);
    }

    /**
     * 居中提示，文字上方带图标
     */
    public static void showToast(Context context, String msg, int iconRes) {
        show(context, msg, true, iconRes);
    }

    private static void show(Context context, final String msg, final boolean center, final int iconRes) {
        // A null context or an empty message shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) return;
        // The posted Runnable holds only the application context, so a queued toast does not keep
        // the caller's activity.
        final Context app = context.getApplicationContext();
        // The toast is posted even when called on the main thread, so it always shows on a later
        // turn of the main loop, which Toast needs.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
                // A nonzero icon replaces the standard toast with a white-text TextView, icon
                // above the text, on a rounded translucent black background. 0xCC000000 is black
                // with alpha 0xCC.
                if (iconRes != 0) {
                    TextView view = new TextView(app);
                    view.setText(msg);
                    view.setTextColor(Color.WHITE);
                    view.setGravity(Gravity.CENTER);
                    view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
                    int pad = dip2px(app, 16);
                    view.setPadding(pad, pad, pad, pad);
                    GradientDrawable bg = new GradientDrawable();
                    bg.setColor(0xCC000000);
                    bg.setCornerRadius(dip2px(app, 8));
                    view.setBackground(bg);
                    toast = new Toast(app);
                    toast.setView(view);
                    toast.setDuration(Toast.LENGTH_SHORT);
                }
                if (center) toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
