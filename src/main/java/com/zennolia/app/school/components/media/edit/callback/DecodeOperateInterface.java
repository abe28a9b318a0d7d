package com.zennolia.app.school.components.media.edit.callback;

/**
 * Progress and outcome of a DecodeEngine run.
 */
public interface DecodeOperateInterface {

    /** @param progress 0 to 100 */
    void updateDecodeProgress(int progress);

    void decodeSuccess();

    void decodeFail();
}
