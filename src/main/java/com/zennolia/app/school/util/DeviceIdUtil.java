/*
 * Returns an identifier that stays fixed for the app's data. The first call reads it from its own
 * preferences file, or generates and saves one; later calls return the copy cached in a static
 * field.
 */
package com.zennolia.app.school.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设备标识：第一次取时生成并保存在 SharedPreferences，之后一直不变
 */
public class DeviceIdUtil {
    private static final String PREF_NAME = "device_id";
    private static String deviceId;

    /**
     * synchronized stops two threads from generating different ids on the first call.
     */
    public static synchronized String getDeviceId(Context context) {
        if (deviceId == null) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            // The file name and the key are both "device_id". Clearing app data removes the value,
            // so a new id is made next time.
            deviceId = sp.getString(PREF_NAME, null);
            if (deviceId == null) {
                deviceId = AppTool.getUUID();
                sp.edit().putString(PREF_NAME, deviceId).apply();
            }
        }
        return deviceId;
    }
}
