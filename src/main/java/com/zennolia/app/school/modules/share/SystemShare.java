/*
 * Downloads a remote file through XSDownloader and hands the local copy to ShareHelper for sharing
 * with another app, with a progress pop shown meanwhile. downloadUrlAndSystemShare starts the
 * flow. The downloader reports back through the listener methods, which update or dismiss the pop
 * and show a toast on failure. The pop field is the state these callbacks share, and it is nulled
 * once dismissed.
 */
package com.zennolia.app.school.modules.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.zennolia.app.school.components.upload.UploadProgressPop;
import com.zennolia.app.school.modules.downLoad.XSDownloader;
import com.zennolia.app.school.util.ShareHelper;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSLog;

/**
 * desc :  外部应用分享utils
 */
public class SystemShare implements XSDownloader.XSDownloaderListener {

    private final String TAG = "SystemShare";
    private Context context;
    private XSDownloader downloader;
    private ShareHelper shareHelper;
    private UploadProgressPop uploadProgressPop;

    public SystemShare(Context context) {
        this.context = context;
        downloader = new XSDownloader(this);
        shareHelper = new ShareHelper(context);
    }


    /**
     * 先下载文件到应用内部，再通过第三方应用分享
     */
    public void downloadUrlAndSystemShare(String url, String fileName) {

        XSLog.i(TAG, "downloadUrlAndSystemShare,url=" + url + ",fileName=" + fileName);
        // Appends the URL's extension: a url ending in "clip.mp3" with fileName "rec" gives
        // "rec.mp3". With no extension, the name ends in a bare dot.
        fileName = fileName + "." +  MimeTypeMap.getFileExtensionFromUrl(url);
        // A new pop is created per call, and the field holds the latest one.
        uploadProgressPop = new UploadProgressPop(context);
        uploadProgressPop.showPop();
        uploadProgressPop.setTitle("文件下载中,马上就好~");
        downloader.downloadFromUrl(url, fileName);
    }


    /**
     * 分享文件
     */
    private void shareFile(String filePath) {
        XSLog.i(TAG, "shareFile,filePath=" + filePath);
        // Every downloaded file goes through the audio-file send, whatever its extension.
        shareHelper.sendAudioFile(filePath);
    }

    private void dismissProgressPop() {
        if (uploadProgressPop != null) {
            uploadProgressPop.dismiss();
            // Nulling the field turns later onProgress calls into no-ops.
            uploadProgressPop = null;
        }
    }


    /**
     * 文件下载完成
     */
    @Override
    public void onComplete(String path) {
        XSLog.i(TAG, "onComplete,path=" + path);
        dismissProgressPop();
        shareFile(path);
    }

    /**
     * 文件下载出错
     */
    @Override
    public void onFail(int code, String msg) {
        XSLog.i(TAG, "onFail，msg=" + msg);
        dismissProgressPop();
        UiUtils.showToast(context, "文件下载失败");
    }

    /**
     * 下载中，更新进度
     */
    @Override
    public void onProgress(final float percent) {
        if (uploadProgressPop != null) {
            // Posted to the main looper so the pop is updated on the UI thread. The second null
            // check covers a dismiss that happens between the post and the run.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (uploadProgressPop != null) {
                        uploadProgressPop.updateProgress(percent, "");
                    }
                }
            });
        }
    }

}
