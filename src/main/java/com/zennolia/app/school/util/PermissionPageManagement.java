/*
 * Opens the app's own details screen in system settings, addressed by a package: Uri built from
 * the activity's package name. If that start fails, it opens the top-level settings screen
 * instead.
 */
package com.zennolia.app.school.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionPageManagement {

    /**
     * 打开本应用的系统设置页（权限在其中设置），打不开时打开系统设置
     */
    public static void goToSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Any exception from this start, such as ActivityNotFoundException, switches to the
            // general settings intent.
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
