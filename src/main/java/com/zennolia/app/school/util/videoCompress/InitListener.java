/*
 * Callbacks reporting whether a load step succeeded, or why it failed.
 */
package com.zennolia.app.school.util.videoCompress;

public interface InitListener {
    /**
     * 成功
     */
    void onLoadSuccess();

    /**
     * 失败
     */
    void onLoadFail(String reason);
}
