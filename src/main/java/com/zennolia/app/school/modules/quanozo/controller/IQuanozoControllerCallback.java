package com.zennolia.app.school.modules.quanozo.controller;

/**
 * controller callback.
 */

public interface IQuanozoControllerCallback {
    /**
     * QuanozoController fires download events first, then the sign fetch, then reader start or
     * error.
     */
    void onFetchReadSignSuccess();
    void onFailToFetchSign();
    void startDownload();
    void onDownloadProgress(float progress);
    void onDownloadFail();
    void willBeginRead();
    void onError();
}
