/*
 * Shows a progress popup while an APK downloads and acts as the download's callback.
 * startDownloadApk creates and shows the popup, then passes itself to DownloadService. The
 * service's callbacks update the bar, or dismiss the popup and clear the field when the download
 * succeeds or fails.
 */
package com.zennolia.app.school.main;

import android.content.Context;

import com.zennolia.app.school.components.upload.UploadProgressPop;
import com.zennolia.app.school.service.DownloadService;
import com.zennolia.app.school.service.callback.IAutoUpdateAPKCallback;

/**
 * APK 更新下载
 */

public class APKUpdateManager implements IAutoUpdateAPKCallback {

    private Context context;

    public APKUpdateManager(Context context) {
        this.context = context;
    }

    public void startDownloadApk(String apkUrl, String remoteVersion) {
        uploadProgressPop = new UploadProgressPop(context);
        uploadProgressPop.showPop();
        uploadProgressPop.setTitle("下载最新版本,马上就好~");
        //调用下载逻辑
        DownloadService.startDownloadApk(context, apkUrl,remoteVersion,this);
    }

    private UploadProgressPop uploadProgressPop;

    @Override
    public void onDownloadApkSuccess() {
        uploadProgressPop.dismiss();
        uploadProgressPop = null;
    }

    @Override
    public void onDownloadApkProgress(float progress) {
        // Later progress callbacks are skipped once success or failure has cleared the popup.
        if (uploadProgressPop != null) {
            uploadProgressPop.updateProgress(progress,"");
        }
    }

    @Override
    public void onStartInstallApk() {

    }

    @Override
    public void onDownloadApkFail() {
        uploadProgressPop.dismiss();
        uploadProgressPop = null;
    }
}
