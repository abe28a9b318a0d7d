// Stand-in for mobile-ffmpeg's Statistics (com.arthenica.mobileffmpeg): progress of an execution.
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final int videoFrameNumber;
    /** The time of the output so far, in milliseconds. */
    private final int time;
    /** The size of the output so far, in bytes. */
    private final long size;

    Statistics(int videoFrameNumber, int time, long size) {
        this.videoFrameNumber = videoFrameNumber;
        this.time = time;
        this.size = size;
    }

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
