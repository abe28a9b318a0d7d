/*
 * Builds video file names; nothing here reads a Uri.
 */
package com.zennolia.app.school.util.videoCompress;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetPathFromUri {

    /**
     * 压缩输出用的视频文件名：VID_时间_随机数.mp4
     */
    public static String getVideoFileName() {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // The suffix spans 0 to 9999 within a one-second stamp, so names made together may clash.
        return "VID_" + time + "_" + (int) (Math.random() * 10000) + ".mp4";
    }
}
