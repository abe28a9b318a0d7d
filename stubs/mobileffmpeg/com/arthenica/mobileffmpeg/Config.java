// Stand-in for mobile-ffmpeg's Config (com.arthenica.mobileffmpeg). This build has no FFmpeg engine:
// no statistics are ever sent.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static StatisticsCallback statisticsCallback;

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }
}
