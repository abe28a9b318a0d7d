/*
 * Called about once a second by XSMediaPlayer's timer handler while it runs.
 */
package com.zennolia.app.school.components.mediaplayer;

public interface ITimerHandlerCallback {

    void onTimer();
}
