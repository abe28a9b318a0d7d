/*
 * Provides helpers for Android runtime permissions. translatePermission filters a permission list
 * down to those not yet granted. startRequestPermission asks for those under PERMISSION_CODE, and
 * isPermission combines the two for the default list. hasPermission reports whether every given
 * permission is granted without prompting.
 */
package com.zennolia.app.school.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Default set used by the one-argument translatePermission and by isPermission: storage
     * read/write and audio recording.
     */
    public static String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Request code passed to requestPermissions; the activity's result callback receives this same
     * code.
     */
    public static final int PERMISSION_CODE = 0X141;
    //转换未许可的权限
    public static List<String> translatePermission(Context context) {
        List<String> notHasPermission = new ArrayList<>();
        // Below API 23 the list stays empty, so callers treat every permission as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context,
                        p) != PackageManager.PERMISSION_GRANTED) {
                    notHasPermission.add(p);
                }
            }
        }
        return notHasPermission;
    }

    public static List<String> translatePermission(Context context, String[] permissions) {
        List<String> notHasPermission = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context,
                        p) != PackageManager.PERMISSION_GRANTED) {
                    notHasPermission.add(p);
                }
            }
        }
        return notHasPermission;
    }

    public static void startRequestPermission(Context context, List<String> notHasPermission) {
        if (notHasPermission.size() > 0) {
            String[] permissions = new String[notHasPermission.size()];
            permissions = notHasPermission.toArray(permissions);
            // The context must be an Activity, otherwise the cast throws ClassCastException.
            ActivityCompat.requestPermissions((Activity) context,
                    permissions,
                    PERMISSION_CODE);
        }
    }

    /**
     * Returns false as soon as the request dialog is launched, because the user's answer arrives
     * later in the activity's result callback.
     */
    public static boolean isPermission(Context context){
        List<String> notHasPermission = translatePermission(context);
        if(notHasPermission.size() > 0){
            PermissionUtils.startRequestPermission(context,
                    notHasPermission);
            return false;
        }
        return true;
    }


    /**
     * 判断是否 具有 相应的 权限
     * @param mContext
     * @param permissions
     * @return
     */
    public static boolean hasPermission(Context mContext, String[] permissions) {
        try {
            // A null or empty array yields false here, whereas translatePermission with no
            // permissions returns an empty list, meaning nothing is missing.
            if (permissions == null || permissions.length == 0)
                return false;
            PackageManager pm = mContext.getPackageManager();
            boolean hasPermission = true;
            for (String permission : permissions) {
                // Stops at the first permission that is not granted; any exception during the
                // check also yields false.
                hasPermission = (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mContext,permission));
                if (!hasPermission) {
                    break;
                }
            }
            return hasPermission;
        } catch (Exception e) {
            return false;
        }
    }

}
