package com.zennolia.app.school.network.api.download;

/**
 * 下载进度监听
 */

public interface DownloadProgressListener {

    /**
     * 下载进度
     * @param bytesRead 已下载多少
     * @param contentLength 文件总大小
     * @param done 是否下载完成
     */
    void update(long bytesRead, long contentLength, boolean done);

}
