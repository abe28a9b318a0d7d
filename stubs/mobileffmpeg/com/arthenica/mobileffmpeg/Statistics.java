// Stand-in for mobile-ffmpeg's Statistics (com.arthenica.mobileffmpeg): progress of an execution.
package com.arthenica.mobileffmpeg;

public class Statistics {
    private int videoFrameNumber;
    private int time;
    private long size;

    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }

    public int getTime() {
        return time;
    }

    public long getSize() {
        return size;
    }
}
