/*
 * Checks a local video path, reads its duration from the media metadata, shows a progress dialog
 * and hands compression to a background AsyncTask that writes into a zennolia/videos folder under
 * the public Movies directory. The task reads width and height again, passes them to
 * SiliCompressor, and on the main thread closes the dialog and passes the output path to
 * callBackVideoUrl. Both callbacks need to be set before compressVideoResouce runs, and
 * getDuration reads the duration that call stores.
 */
package com.zennolia.app.school.components.selectVideo.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.videocompress.SiliCompressor;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.UiUtils;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Function : 压缩视频工具类
 */
public class CompressVideo {

    /**
     * Invoked from doInBackground when SiliCompressor throws URISyntaxException, so it runs on the
     * background thread rather than the main thread.
     */
    private ZSAPI.ErrorCallBack errorCallBack;
    /**
     * Raw METADATA_KEY_DURATION string in milliseconds, stored by compressVideoResouce and read by
     * getDuration.
     */
    private String duration;
    private ZSAPI.CallBackVideoUrl callBackVideoUrl;


    /**
     * 获取录制视频时长
     *
     * @return 秒
     */
    public String getDuration() {
        // Rounds milliseconds to whole seconds: "12345" becomes 12.345f, which Math.round turns
        // into 12, returned as "12". Needs compressVideoResouce to have stored a duration first.
        return "" + (Math.round(Float.valueOf(duration) / 1000));
    }

    public void setErrorCallBack(ZSAPI.ErrorCallBack errorCallBack) {
        this.errorCallBack = errorCallBack;
    }

    public void setCallBackVideoUrl(ZSAPI.CallBackVideoUrl callBackVideoUrl) {
        this.callBackVideoUrl = callBackVideoUrl;
    }

    /**
     * 压缩视频
     *
     * @param filepath
     */
    public void compressVideoResouce(final Context mContext, final String filepath) {
        // A null or empty path shows a toast and returns before any dialog or task starts.
        if (TextUtils.isEmpty(filepath)) {
            UiUtils.showToast(mContext, "视频错误！");
            return;
        }

        // The dialog stays open until onPostExecute stops it, unless the output directory is unusable.
        SchoolUtils.showProgressDialog(mContext, "视频压缩中……");

        File file = new File(filepath);
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(filepath);
        //视频时长，毫秒
        duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//得到帧图片的宽
        String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//得到帧图片的高
        Log.e("视频得宽高", duration + "," + width + "," + height);
        try {
            retr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        file.length();
        File file_out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/zennolia/videos");
        // mkdirs is true only when it creates the folder, so isDirectory covers a folder that
        // already exists; if neither holds, the dialog closes and no callback fires.
        if (file_out.mkdirs() || file_out.isDirectory()) {
            new VideoCompressAsyncTask(mContext).execute(filepath, file_out.getPath());
        } else {
            SchoolUtils.stopProgressDialog();
        }
    }


    class VideoCompressAsyncTask extends AsyncTask<String, String, String> {
        Context mContext;

        public VideoCompressAsyncTask(Context context) {
            mContext = context;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... paths) {
            // Stays null unless compression returns a path, and onPostExecute treats null as
            // failure.
            String filePath = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(paths[0]);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//得到帧图片的宽
            String height = null;
            try {
                Log.i("非本机", "非本机");

                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//得到播放总时长，毫秒数
                height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//得到帧图片的高
                Log.e("视频得宽高", duration + "," + width + "," + height);
                // Width and height are passed as parsed from the metadata strings; the returned
                // path is what the task hands to onPostExecute.
                filePath = SiliCompressor.with(mContext).compressVideo(paths[0], paths[1], Integer.parseInt(width), Integer.parseInt(height),450000);//450000封装好的视频压缩方法
            } catch (URISyntaxException e) {
                Log.e("转换出错", e.getMessage());
                errorCallBack.errorCall();
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return filePath;
        }

        @Override
        protected void onPostExecute(String compressedFilePath) {
            super.onPostExecute(compressedFilePath);
            if (compressedFilePath == null) {
                // 压缩失败，错误已经通过errorCallBack回调
                SchoolUtils.stopProgressDialog();
                return;
            }
            File imageFile = new File(compressedFilePath);
            // Size conversion for the log only: 2,097,152 bytes gives 2048 KB, which is at least
            // 1024 and prints as 2.0 MB; 512,000 bytes prints as 500.0 KB.
            float length = imageFile.length() / 1024f; // Size in KB
            String value;
            if (length >= 1024)
                value = length / 1024f + " MB";
            else
                value = length + " KB";
            Log.i("jw", String.format("Path: %s", compressedFilePath + "," + value));
            SchoolUtils.stopProgressDialog();
            // The dialog is stopped before the success callback runs on the main thread.
            callBackVideoUrl.callUrl(compressedFilePath);
        }

    }
}
