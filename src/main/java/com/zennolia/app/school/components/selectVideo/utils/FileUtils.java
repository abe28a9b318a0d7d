package com.zennolia.app.school.components.selectVideo.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * File checks for picked and compressed videos.
 */
public class FileUtils {

    /**
     * True when path names an existing file.
     */
    public static boolean isExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }
}
