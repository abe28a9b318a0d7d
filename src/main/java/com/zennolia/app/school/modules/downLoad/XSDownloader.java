/*
 * Downloads a URL into the app's temporary directory with FileDownloader and reports progress,
 * completion and failure to one XSDownloaderListener. The constructor builds a single
 * FileDownloadListener that every downloadFromUrl call on the instance shares. That adapter turns
 * byte counts into a fraction from 0 to 1 and passes on the finished file's path.
 */
package com.zennolia.app.school.modules.downLoad;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.util.bugly.XSLog;

import java.io.File;

public class XSDownloader {

    public interface  XSDownloaderListener {
        void onProgress(float progress);
        void onComplete(String destPath);
        void onFail(int errorCode,String msg);
    }
    private XSDownloaderListener listener;
    private final String TAG="XSDownloader";
    private FileDownloadListener mFileDownloadListener;

    /**
     * listener is used without null checks, so a null listener throws once the first progress,
     * completion or error event arrives.
     */
    public XSDownloader(XSDownloaderListener listener){
        this.listener=listener;
        buildListener();
    }

    public void downloadFromUrl(String url,String fileName){
        String fullPath=CDApplication.TEMP_FILE_PATH+File.separator+fileName;
        File file=new File(fullPath);
        // Any earlier file with the same name is removed before the task starts, and the result of
        // the delete is not checked.
        if(file.exists())
            file.delete();
        FileDownloader.getImpl().create(url)
                .setPath(fullPath)
                .setListener(mFileDownloadListener)
                .start();
    }

    private void buildListener(){
        mFileDownloadListener = new FileDownloadSampleListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // A zero or negative total is skipped, which also keeps the division below from
                // dividing by zero.
                if (totalBytes <= 0) return;
                // The long multiplication keeps large files from overflowing int: 30,000,000 bytes
                // times 100 is past the int range. Example: 512 of 2048 bytes gives 25, passed on
                // as 0.25.
                int percent = (int) (soFarBytes*100L/totalBytes);
                listener.onProgress(percent/ (float)100);
            }
            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                XSLog.i(TAG,"download bg music done.");
                listener.onComplete(task.getPath());
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                XSLog.e(TAG,"downloading bg music error.task =" + task.getUrl());
                // Every failure reports the fixed code 99 together with the exception's message.
                listener.onFail(99,e.getMessage());
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        };

    }
}
