/*
 * Small helpers for a compact random identifier and for the free space, in whole megabytes, of the
 * storage the app writes to.
 */
package com.zennolia.app.school.util;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.util.UUID;

public class AppTool {

    /**
     * 随机UUID，不含横线
     */
    public static String getUUID() {
        // The standard UUID text has four hyphens, so the result is 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 应用外部存储目录所在分区的可用空间（MB），取不到时用内部存储
     */
    public static long getAvailableSize(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        StatFs stat = new StatFs(dir.getPath());
        // Integer division rounds down, so 1.9 MB free reports as 1, and anything under 1 MB
        // reports as 0.
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
