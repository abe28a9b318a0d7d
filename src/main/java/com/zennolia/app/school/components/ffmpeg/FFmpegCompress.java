/*
 * Compresses a local video through a Compressor command runner and reports the outcome to a
 * CompressCallBack. startCompress or startCompressNoProgress stores the source path and calls
 * getVideoTime. That method reads the duration, size and rotation into fields, then calls the
 * private startCompress, which builds an x264/AAC command and hands it to execCommand. cut and
 * switchVideoRate build their own commands and run them through execCommand2, which shows no
 * dialog. The metadata fields, the source path and the output path are shared state: the command
 * builders and every error report read them. The output path is fixed once, in the constructor.
 */
package com.zennolia.app.school.components.ffmpeg;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zennolia.app.school.util.videoCompress.CompressListener;
import com.zennolia.app.school.util.videoCompress.Compressor;
import com.zennolia.app.school.util.videoCompress.GetPathFromUri;

import java.io.File;

/**
 * 视频压缩
 */

public class FFmpegCompress {
    private final String TAG = "FFmpegCompress";
    /**
     * Inserted as the -crf value of the compression command.
     */
    private int level = 30;// -crf 值，越高画质越模糊
    private Compressor mCompressor;
    double getProgressNum = 0;
    private CompressCallBack compressCallBack;
    /**
     * Set only by initFile, which runs only from the constructor, so every compression on one
     * instance writes to this same file; the file is deleted before each run.
     */
    private String currentOutputVideoPath = "";
    private String videoTime = "";
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Rotation in degrees from metadata; 90 or 270 makes the command swap width and height.
     */
    private int videoGotation = 0;
    /**
     * Source length in seconds, derived from the millisecond metadata; error reports pass it
     * through double2Int.
     */
    private Double videoLength = 0.0;
    private Activity activity;
    private String mVideoPath = "";
    /**
     * When true, no progress dialog is shown or updated, but progress still reaches the callback.
     */
    private boolean hideProgress;

    /**
     * The output path and the Compressor are both created here, once; nothing later recreates
     * either.
     */
    public FFmpegCompress(Activity activity, CompressCallBack compressCallBack) {
        this.activity = activity;
        this.compressCallBack = compressCallBack;
        initFile();
        initVideo();
    }

    /**
     * Clears the activity reference and passes destory on to the Compressor; the Compressor field
     * keeps pointing at that instance afterwards.
     */
    public void destory() {
        activity = null;
        if (mCompressor != null) {
            mCompressor.destory();
        }
    }

    /**
     * Runs synchronously up to the Compressor call; a metadata failure is reported through
     * compressError from getVideoTime.
     */
    public void startCompress(String videoPath) {
        XSLog.i(TAG, "startCompress " + videoPath);
        hideProgress = false;
        mVideoPath = videoPath;
        getVideoTime();
    }

    /**
     * Same path as startCompress, except that hideProgress is set so no dialog appears.
     */
    public void startCompressNoProgress(String videoPath) {
        XSLog.i(TAG, "startCompressNoProgress " + videoPath);
        hideProgress = true;
        mVideoPath = videoPath;
        getVideoTime();
    }

    /**
     * mkdir creates only the last directory level, so the parent of TEMP_FILE_PATH has to exist
     * already.
     */
    private void initFile() {
        makeRootDirectory(CDApplication.TEMP_FILE_PATH);
        String videoFileName = GetPathFromUri.getVideoFileName();
        currentOutputVideoPath = CDApplication.TEMP_FILE_PATH + "/" + videoFileName;
    }

    private void initVideo() {
        mCompressor = new Compressor(activity);
    }

    /**
     * 截取视频片段
     *
     * @param inputVideoPath
     * @param outputVideoPath
     * @param ss 起始秒数
     * @param seconds 截取时长（秒）
     */
    public void cut(String inputVideoPath, String outputVideoPath, int ss, int seconds) {
        try {
            XSLog.i(TAG, "cut");
            if (StringUtils.isNullOrEmpty(inputVideoPath)) {
                UiUtils.showToast(activity, "文件错误，请重新选择");
                return;
            }
            // The stale output is removed first because this command has no -y overwrite flag.
            File f = new File(outputVideoPath);
            if (f.exists()) {
                f.delete();
            }
            // Paths are quoted; ss and seconds are whole seconds.
            String cmd = String.format("-i \"%s\" -ss %d -t %d \"%s\"", inputVideoPath, ss, seconds,
                    outputVideoPath);
            SchoolUtils.Log("格式转换中:" + cmd);
            // Here the duration handed to the runner is the clip length in seconds, while
            // switchVideoRate and startCompress pass milliseconds read from metadata.
            execCommand2(cmd, seconds, outputVideoPath);
        } catch (Exception e) {
            XSLog.e(TAG, "cut.Exception e=" + e.toString());
            XSBugly.reportException(activity, 60002, "cut.excepton", e.getMessage());
            // The error report carries mVideoPath and videoLength from the last startCompress, not
            // cut's own input.
            compressCallBack.compressError(mVideoPath, SchoolUtils.double2Int(videoLength));
        }
    }


    /**
     * 开始压缩
     */
    private void startCompress() {
        // Reads the fields that getVideoTime fills in, so it must only run after that method.
        try {
            XSLog.i(TAG, "startCompress...");
            if (StringUtils.isNullOrEmpty(mVideoPath)) {
                XSLog.i(TAG, "startCompress..文件错误，请重新选择");
                UiUtils.showToast(activity, "文件错误，请重新选择");
                return;
            }
            String command = null;
            // Milliseconds from the metadata string, for example "12500" becomes 12500f.
            float duration = getFVideotTime(videoTime);
            File f = new File(currentOutputVideoPath);
            if (f.exists()) {
                f.delete();
            }
            XSLog.i(TAG, "videoGotation==" + videoGotation);
            XSLog.i(TAG, "videoWidth==" + videoWidth);
            XSLog.i(TAG, "videoHeight==" + videoHeight);
            // Example: a 1920x1080 stream with rotation 90 gets -s 1080x1920 -aspect 1080:1920.
            if (90 == videoGotation || 270 == videoGotation) {
                /**
                 * -y 编码可以不用回应 y:默认的yes n:默认的no -i 源文件地址 -vcodec 视频文件编码 -crf 压缩率（51最高，24差不多能接受，30左右开始效果不好）
                 * -s widthxheight：视频宽高 bit rate 比特率，是设定影片的位宽来压制影片的方法。
                 * 取值范围在100~8000kbps:100k是及其差，低于600比较难看，平时用700-1200之间的取值可以接受
                 **/
                command = "-y -i \"" + mVideoPath
                        + "\" -strict -2 -vcodec libx264 -preset ultrafast -crf " + level
                        + " -acodec aac -ar 44100 -ac 2 -b:a 96k -s " + videoHeight + "x" + videoWidth
                        + " -aspect " + videoHeight + ":" + videoWidth + " "
                        + currentOutputVideoPath;
            } else {
                // The input path is quoted but the output path is not, so TEMP_FILE_PATH and the
                // generated name must contain no spaces.
                command = "-y -i \"" + mVideoPath
                        + "\" -strict -2 -vcodec libx264 -preset ultrafast -crf " + level
                        + " -acodec aac -ar 44100 -ac 2 -b:a 96k -s " + videoWidth + "x" + videoHeight
                        + " -aspect " + videoWidth + ":" + videoHeight + " "
                        + currentOutputVideoPath;
            }
            // Both execCommand outcome handlers stop the dialog even when it was never shown.
            if (!hideProgress) {
                SchoolUtils.showProgressDialog(activity, "文件压缩中……");
            }
            execCommand(command, duration);
        } catch (Exception e) {
            XSLog.e(TAG, "startCompress..exception =" + e.toString());
            XSBugly.reportException(activity, 60002, "startCompress..exception", e.getMessage());
            e.printStackTrace();
            // Reports the original path together with its length in whole seconds.
            compressCallBack.compressError(mVideoPath,
                    SchoolUtils.double2Int(videoLength));
        }
    }

    /**
     * 转换为单声道、16000Hz 采样率
     *
     * @param path
     * @param outputVideoPath
     */
    public void switchVideoRate(String path, String outputVideoPath) {
        try {
            XSLog.i(TAG, "switchVideoRate");
            // Duration is read before the empty check; getFVideoTimeFromPath catches its own
            // failure and returns 0, so an empty path still reaches the toast.
            float duration = getFVideoTimeFromPath(path);
            if (StringUtils.isNullOrEmpty(path)) {
                UiUtils.showToast(activity, "文件错误，请重新选择");
                return;
            }
            File f = new File(outputVideoPath);
            if (f.exists()) {
                f.delete();
            }
            // Mono, 16000 Hz, with -y so ffmpeg overwrites without asking.
            String cmd = String.format("-i \"%s\" -ac 1 -ar 16000 -y \"%s\"", path, outputVideoPath);
            SchoolUtils.Log("格式转换中:" + cmd);
            execCommand2(cmd, duration, outputVideoPath);
        } catch (Exception e) {
            XSLog.e(TAG, "switchVideoRate error.e=" + e.toString());
            XSBugly.reportException(activity, 60002, "switchVideoRate..exception", e.getMessage());
            compressCallBack.compressError(mVideoPath,
                    SchoolUtils.double2Int(videoLength));
        }
    }

    /**
     * Used by cut and switchVideoRate: no dialog, and success reports the caller's output path with
     * that file's length.
     */
    private void execCommand2(final String command, float duration, final String outputVideoPath) {
        XSLog.i(TAG, "execCommand2");
        // On success this reports the caller's output path and that file's measured length, for
        // example 8400 ms becomes 8.4 before double2Int.
        mCompressor.execCommand(command, new CompressListener() {
            @Override
            public void onExecSuccess(String fileName) {
                XSLog.i(TAG, "execCommand2,操作成功");
                compressCallBack.compressSuccess(
                        outputVideoPath, SchoolUtils.double2Int(getFVideoTimeFromPath(outputVideoPath) / 1000.0));
            }

            @Override
            public void onExecFail(String reason) {
                XSLog.e(TAG, "reason==" + reason);
                XSBugly.reportException(activity, 60002, "execCommand2..exception", reason);
                // The failure report uses the last compressed source, not the command's input.
                compressCallBack.compressError(mVideoPath,
                        SchoolUtils.double2Int(videoLength));
            }

            @Override
            public void onExecProgress(float percent) {
                SchoolUtils.Log("ffmpeg处理进度 "
                        + ((int) (percent * 100))
                        + "%");
                // The log multiplies by 100, treating percent as a fraction of 1, and the callback
                // gets the raw value.
                compressCallBack.compressProgress(percent);

            }
        }, duration);
    }

    /**
     * 执行命令 command 命令 duration 需要压缩的视频文件的总时长 回调中的进度通过光压缩的时间和总时长比较
     *
     * @param command
     * @param duration
     */
    private void execCommand(final String command, float duration) {
        XSLog.i(TAG, "execCommand duration = " + duration);
        // The same delete already ran in startCompress; this repeats it just before the run.
        File f = new File(currentOutputVideoPath);
        if (f.exists()) {
            f.delete();
        }
        mCompressor.execCommand(command, new CompressListener() {

            @Override
            public void onExecSuccess(String fileName) {
                XSLog.i(TAG, "execCommand onExecSuccess = " + fileName);
                // The dialog is stopped unconditionally, including runs started with hideProgress.
                SchoolUtils.stopProgressDialog();
                // Reports the fixed output path with the source length, not a re-measured output
                // length as execCommand2 does.
                compressCallBack.compressSuccess(
                        currentOutputVideoPath, SchoolUtils.double2Int(videoLength));
            }

            @Override
            public void onExecFail(String reason) {
                XSLog.e(TAG, "execCommand onExecFail = " + reason);
                XSBugly.reportException(activity, 60002, "execCommand.onExecFail", reason);
                SchoolUtils.stopProgressDialog();
                compressCallBack.compressError(mVideoPath,
                        SchoolUtils.double2Int(videoLength));
            }

            @Override
            public void onExecProgress(float percent) {
                // A failure while updating the dialog or inside the callback stops the dialog and
                // reports compressError; nothing here stops the running command.
                try {
                    Log.i(TAG, "execCommand onExecProgress = " + percent);
                    if (!hideProgress) {
                        SchoolUtils.updateProgressDialog("压缩进度 " + (int) (percent * 100) + "%");
                    }
                    compressCallBack.compressProgress(percent);
                } catch (Exception e) {
                    XSLog.e(TAG, "execCommand onExecProgress exception = " + e.getMessage());
                    e.printStackTrace();
                    SchoolUtils.stopProgressDialog();
                    compressCallBack.compressError(mVideoPath,
                            SchoolUtils.double2Int(videoLength));
                }

            }
        }, duration);
    }

    /**
     * 获取视频时间、尺寸、旋转角度，然后开始压缩
     */
    void getVideoTime() {
        // A missing metadata value makes the following parse throw, which lands in the catch and
        // reports an error instead of compressing.
        try {
            XSLog.i(TAG, "getVideoTime ...");
            MediaMetadataRetriever mediaMetadata = new MediaMetadataRetriever();
            mediaMetadata.setDataSource(mVideoPath);
            // 获得视频时间
            videoTime = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Example: "12500" ms gives 12.5 seconds.
            videoLength = Double.parseDouble(videoTime) / 1000.0;
            // 获得视频宽度
            String w = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            videoWidth = Integer.valueOf(w);
            // 获得视频高度
            String h = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoHeight = Integer.valueOf(h);
            // 获取视频的播放角度
            String r = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            videoGotation = Integer.valueOf(r);
            mediaMetadata.release();
            // Compression starts only after all four values are parsed and the retriever is
            // released.
            startCompress();
        } catch (Exception e) {
            XSLog.e(TAG, "getVideoTime exception =" + e.toString());
            XSBugly.reportException(activity, 60002, "getVideoTime.exception", e.getMessage());
            e.printStackTrace();
            // Reset so that the error report carries 0 seconds.
            videoLength = 0.0;
            compressCallBack.compressError(mVideoPath,
                    SchoolUtils.double2Int(videoLength));
        }
    }

    /**
     * Returns the duration in milliseconds, or 0 if the retriever fails for any reason.
     */
    private float getFVideoTimeFromPath(String path) {
        try {
            MediaMetadataRetriever mediaMetadata = new MediaMetadataRetriever();
            mediaMetadata.setDataSource(path);
            // 获得视频时间
            String vtime = mediaMetadata
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaMetadata.release();
            return getFVideotTime(vtime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * null or empty gives 0; a non-numeric string throws NumberFormatException to the caller.
     */
    private float getFVideotTime(String videoTime) {
        XSLog.i(TAG, "getFVideotTime =" + videoTime);
        return TextUtils.isEmpty(videoTime) ? 0 : Float
                .parseFloat(videoTime);
    }



    /**
     * "创建根文件夹"
     *
     * @param dirPath 文件夹路径
     */
    public void makeRootDirectory(String dirPath) {
        // Exceptions are swallowed and mkdir's result is ignored, so failure only shows up later
        // when the output cannot be written.
        try {
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 压缩回调
     */
    public interface CompressCallBack {

        /**
         * 压缩成功
         *
         * @param currentOutputVideoPath 返回压缩之后的路径
         * @param sumSecond
         */
        void compressSuccess(String currentOutputVideoPath, int sumSecond);

        /**
         * 压缩失败
         *
         * @param mVideoPath
         * @param sumSecond
         */
        void compressError(String mVideoPath, int sumSecond);

        /**
         * 压缩进度
         *
         * @param percent
         */
        void compressProgress(float percent);

    }

    /**
     * Both listeners read this field when each event arrives, so a callback set during a run
     * receives that run's later events.
     */
    public CompressCallBack getCompressCallBack() {
        return compressCallBack;
    }

    public void setCompressCallBack(CompressCallBack compressCallBack) {
        this.compressCallBack = compressCallBack;
    }
}
