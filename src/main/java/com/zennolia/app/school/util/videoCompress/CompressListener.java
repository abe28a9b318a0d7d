/*
 * Callbacks through which Compressor reports a finished run, a failed run, and progress updates in
 * between.
 */
package com.zennolia.app.school.util.videoCompress;

public interface CompressListener {
    /**
     * 成功
     */
    void onExecSuccess(String outPath);

    /**
     * 失败
     *
     */
    void onExecFail(String error);

    /***
     *
     * 进度值 0~1
     *
     */
    void onExecProgress(float progress);
}
