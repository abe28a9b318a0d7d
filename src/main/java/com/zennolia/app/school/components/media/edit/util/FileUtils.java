package com.zennolia.app.school.components.media.edit.util;

import android.text.TextUtils;

import java.io.File;

/**
 * File checks for the audio editor and downloaded pictures.
 */
public class FileUtils {

    /**
     * True when filePath names an existing, non-empty file.
     */
    public static boolean checkFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile() && file.length() > 0;
    }
}
