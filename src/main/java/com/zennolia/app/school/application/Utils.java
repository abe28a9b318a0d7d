/*
 * Static helpers around the logged-in user, empty checks, toasts, time text, click throttling and
 * screen density. Login state comes from the token in the application's user info: an empty token
 * means logged out. The click throttle and density helpers keep static state shared by all
 * callers. setCustomDensity rewrites DisplayMetrics, so it affects only views inflated after it
 * runs for that activity.
 */
package com.zennolia.app.school.application;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.modules.login.LoginV2Activity;
import com.zennolia.app.school.util.TimeUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class Utils {

    /**
     * When the token is empty, this also starts LoginV2Activity with the given context before
     * returning false.
     */
    public static boolean isLogin(Context context) {

        if (CDApplication.getIntance().getUserInfo().getToken().isEmpty()) {
            context.startActivity(new Intent(context, LoginV2Activity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断是否为当前登录用户
     */
    public static boolean isMine(String id) {
        if (StringUtils.isNullOrEmpty(id)) {
            return false;
        }
        return String.valueOf(CDApplication.getIntance().getUserInfo().getMemberId()).equals(id);
    }

    public static boolean isLogin() {

        return !CDApplication.getIntance().getUserInfo().getToken().isEmpty();

    }

    /**
     * 显示音乐悬浮窗
     */
    public static boolean isShowMusicFloat() {
        // Any exception from the user-info lookup yields false, so callers get a plain boolean.
        try {
            return CDApplication.getIntance().getUserInfo().isShowFloat();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否为空或者空串
     *
     * @return true:非空
     */
    public static boolean isNull(String s) {
        // Returns true when s has content: null gives false, an empty string gives false and a
        // gives true.
        return !(s == null || s.isEmpty());
    }


    public static boolean isListNull(List list) {
        return !(list == null || list.isEmpty());
    }

    public static void showToast(String content) {
        if (StringUtils.isNullOrEmpty(content)) {
            // Null or empty content is replaced by a fixed message, so the toast always shows
            // text.
            content = "数据异常！";
        }
        Toast.makeText(CDApplication.context, content, Toast.LENGTH_SHORT).show();
    }


    public static String time(String createTime) {

        // createTime is in Unix seconds; multiplying by 1000L makes the product a long, so 86400
        // becomes 86400000 ms. parseInt throws NumberFormatException on non-numeric text or on
        // values outside the int range.
        Date date = new Date(Integer.parseInt(createTime) * 1000L);
        // Stays empty if TimeUtil throws ParseException.
        String time = "";
        try {
            time = TimeUtil.isYeaterday(date, null);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * Shared by every caller, so clicks on different views still throttle one another.
     */
    private static long lastClickTime;

    /**
     * 防止快速点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        // Returns false within 500 ms of the previous call and true otherwise, and updates
        // lastClickTime on every call; calls at 1000 and 1300 ms give a timeD of 300 and false,
        // while a first call or a timeD of 0 gives true.
        if (0 < timeD && timeD < 500) {
            return false;
        }
        return true;
    }

    public static String getStr(String value, String def) {
        if (value == null || value.isEmpty()) {
            return def;
        } else {
            return value;
        }
    }


    /**
     * Zero means not yet captured; the first call stores the application's original density and
     * scaled density here.
     */
    private static float sNoncompatDensity;
    private static float sNoncompatScaledDensity;

    public static void setCustomDensity(Activity activity, final Application application) {
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();

        // Only the first call captures the originals and registers the callback, so later calls
        // add no further callbacks.
        if (sNoncompatDensity == 0) {
            sNoncompatDensity = displayMetrics.density;
            sNoncompatScaledDensity = displayMetrics.scaledDensity;


            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // Re-reads scaledDensity after a font-scale change; the new value takes
                        // effect on the next setCustomDensity call.
                        sNoncompatScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }


        // widthPixels / 360f is float division. For example, 1080 px gives 3 and a densityDpi of
        // 480, so layouts are sized as if the screen were 360 dp wide.
        final float targetDensity = displayMetrics.widthPixels / 360f;
        // Keeps the system font ratio: with originals 3 and 3.3 and a target of 3, this gives 3 *
        // (3.3 / 3) = 3.3.
        final float targetScaledDensity = targetDensity * (sNoncompatScaledDensity / sNoncompatDensity);
        // The cast truncates: 720 px gives 2 and 320, while 1000 px gives about 2.78 and 444.
        final int targetDensityDpi = (int) (160 * targetDensity);

        displayMetrics.density = targetDensity;
        displayMetrics.scaledDensity = targetScaledDensity;
        displayMetrics.densityDpi = targetDensityDpi;

        // Both the application's and the activity's metrics are written, because each Resources
        // object can hold its own DisplayMetrics.
        final DisplayMetrics activityDisPlayMetrics = activity.getResources().getDisplayMetrics();
        activityDisPlayMetrics.density = targetDensity;
        activityDisPlayMetrics.scaledDensity = targetScaledDensity;
        activityDisPlayMetrics.densityDpi = targetDensityDpi;

    }

    public static int getPhoneSize(final Context context) {

        // Raw pixel width, which setCustomDensity does not change.
        return context.getResources().getDisplayMetrics().widthPixels;

    }
}
