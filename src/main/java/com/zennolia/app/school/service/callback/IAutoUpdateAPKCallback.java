package com.zennolia.app.school.service.callback;

/**
 * What DownloadService tells the app while it downloads and installs a new version.
 */
public interface IAutoUpdateAPKCallback {

    void onDownloadApkSuccess();

    /** @param progress 0 to 1 */
    void onDownloadApkProgress(float progress);

    void onStartInstallApk();

    void onDownloadApkFail();
}
