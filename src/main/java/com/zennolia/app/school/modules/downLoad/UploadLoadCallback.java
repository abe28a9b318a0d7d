/*
 * Logs each stage of an upload through xUtils LogUtil: the start, byte progress, the string reply,
 * errors and cancellation. onWaiting and onFinished do nothing, and subclasses override the
 * callbacks they need.
 */
package com.zennolia.app.school.modules.downLoad;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 上传请求的回调：记录进度和结果，子类按需覆盖
 */
public class UploadLoadCallback implements Callback.ProgressCallback<String> {

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
        LogUtil.d("upload started");
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Logs raw counts as current/total, e.g. "upload 512/2048"; isDownloading is not used.
        LogUtil.d("upload " + current + "/" + total);
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.d("upload success: " + result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtil.e("upload error", ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
        LogUtil.d("upload cancelled");
    }

    @Override
    public void onFinished() {
    }
}
