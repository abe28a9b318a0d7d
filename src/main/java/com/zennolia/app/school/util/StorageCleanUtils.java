/*
 * Measures and deletes files on disk by walking directories recursively, and formats a byte count
 * for display.
 */
package com.zennolia.app.school.util;

import java.io.File;
import java.math.BigDecimal;

public class StorageCleanUtils {

    /**
     * 目录（或文件）的总字节数
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles returns null for an unreadable directory, which then adds 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 删除目录下的文件；deleteThisPath 为 true 时连同目录本身删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.isEmpty()) return;
        File file = new File(filePath);
        if (!file.exists()) return;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Children are always deleted with the flag set, so everything under the top
                    // directory goes. Only the top directory itself follows deleteThisPath.
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        // A path that is a plain file is deleted whatever the flag says.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }

    /**
     * 字节数显示为 B/KB/MB/GB/TB，保留两位小数
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = 0;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // Below 1024 the fraction is cut, so 512.7 gives "512B". 1536 is divided once to 1.5 and
        // gives "1.50KB". Values past the TB unit stay in TB.
        if (i == 0) return (long) size + units[0];
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
