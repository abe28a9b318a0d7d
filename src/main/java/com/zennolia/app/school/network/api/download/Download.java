/*
 * Mutable holder of download progress; only the percentage has a getter, while the current and
 * total byte counts can be set here but not read back.
 */
package com.zennolia.app.school.network.api.download;

import java.io.Serializable;

/**
 * 下载进度：百分比、已下载和总字节数，随广播发出
 */
public class Download implements Serializable {
    private int progress;
    private long currentFileSize;
    private long totalFileSize;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCurrentFileSize(long currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }
}
