/*
 * Runs an FFmpeg command asynchronously through mobile-ffmpeg and passes its outcome and progress
 * to a CompressListener. The constructor registers a statistics callback that turns the encoder's
 * elapsed time into a fraction of the duration given to execCommand. It posts that fraction to the
 * UI thread of a weakly held Activity. execCommand sets the listener and duration that progress
 * depends on. destory cancels listed executions and clears the listener so later statistics are
 * ignored.
 */
package com.zennolia.app.school.util.videoCompress;

import android.app.Activity;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;

import java.lang.ref.WeakReference;

public class Compressor {

    protected String TAG = "COMPRESSOR";


    private CompressListener compressListener;

    private float videoTime;

    public WeakReference<Activity> weakActivity;


    public Compressor(Activity activity) {
        weakActivity = new WeakReference<>(activity);
        // The statistics callback is set on the static Config, so each new Compressor replaces the
        // one registered by an earlier instance.
        Config.enableStatisticsCallback(new StatisticsCallback() {

            @Override
            public void apply(Statistics statistics) {
                if (compressListener != null) {
                    Log.e("mobile-ffmpeg", String.format("frame: %d, time: %d,size:%d",
                            statistics.getVideoFrameNumber(), statistics.getTime(), statistics.getSize()));
                    float time = statistics.getTime();
                    // Dividing by 1 when no positive duration was given avoids division by zero;
                    // time 5000 with videoTime 10000 gives 0.5.
                    float progress = time / (videoTime > 0 ? videoTime : 1);
                    // res is the percentage used only in the log line, so 0.5 becomes 50.
                    int res = (int) (progress * 100);
                    Log.e(TAG, "progress =" + res + ",time=" + time + ",duration=" + videoTime);

                    // Once the Activity has been collected, progress updates are dropped silently.
                    Activity activity = weakActivity.get();

                    if (activity != null) {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The field is read again on the UI thread because destory may
                                // clear it after this Runnable was posted.
                                CompressListener listener = compressListener;
                                if (listener != null) {
                                    listener.onExecProgress(progress);
                                }
                            }
                        });

                    }

                }
            }
        });
    }


    /**
     * 压缩命令
     *
     * @param cmd
     * @param mListener
     * @param videoTime
     */
    public void execCommand(String cmd, final CompressListener mListener, float videoTime) {
        XSLog.i(TAG, "execCommand.cmd=" + cmd + ",videoTime=" + videoTime);
        compressListener = mListener;
        this.videoTime = videoTime;
        // The completion callback uses the mListener argument, not the field, so clearing the
        // field in destory does not stop success or failure reports.
        FFmpeg.executeAsync(cmd, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    XSLog.i(TAG, "execCommand apply RETURN_CODE_SUCCESS");
                    mListener.onExecSuccess("执行成功");
                } else {
                    XSLog.e(TAG, "execCommand apply fail.code=" + returnCode);

                    mListener.onExecFail("FFMPeg 编解码失败");

                    // A failure is also sent to crash reporting with the return code, under code
                    // 60001.
                    reportBugly(returnCode);
                }
            }
        });
    }

    /**
     * 异常情况上报给bugly
     *
     * @param type
     */
    private void reportBugly(int type) {
        WeakReference<Activity> weakCommonActivity = weakActivity;
        if (weakCommonActivity != null) {
            Activity activity = weakCommonActivity.get();
            if (activity != null) {
                XSBugly.reportException(activity, 60001, "FFMPeg 编解码失败", "returnCode=" + type);
            }
        }
    }


    public void destory() {

        // cancel is called only when mobile-ffmpeg lists at least one execution.
        if (FFmpeg.listExecutions().size() > 0) {
            FFmpeg.cancel();
        }
        compressListener = null;
    }


}
