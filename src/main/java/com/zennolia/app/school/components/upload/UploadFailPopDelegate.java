/*
 * Receives the UploadTask held by UploadFailPop when its continue button is pressed.
 */
package com.zennolia.app.school.components.upload;

public interface UploadFailPopDelegate {
    void onContinueBtnTouch(UploadTask uploadTask);
}
