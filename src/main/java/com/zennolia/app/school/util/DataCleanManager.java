/*
 * Measures and empties the app's internal and external cache directories through
 * StorageCleanUtils.
 */
package com.zennolia.app.school.util;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存：内部缓存目录和外部缓存目录
 */
public class DataCleanManager {

    /**
     * Exceptions from walking the folders pass through to the caller.
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = StorageCleanUtils.getFolderSize(context.getCacheDir());
        // getExternalCacheDir returns null when shared storage is unavailable; that directory is
        // then skipped here and in clearAllCache.
        File external = context.getExternalCacheDir();
        if (external != null) {
            size += StorageCleanUtils.getFolderSize(external);
        }
        return StorageCleanUtils.getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        StorageCleanUtils.deleteFolderFile(context.getCacheDir().getPath(), false);
        File external = context.getExternalCacheDir();
        if (external != null) {
            StorageCleanUtils.deleteFolderFile(external.getPath(), false);
        }
    }
}
