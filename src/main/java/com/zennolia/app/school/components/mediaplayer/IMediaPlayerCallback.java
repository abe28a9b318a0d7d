/*
 * Receives player state changes and progress, in seconds, from XSMediaPlayer.
 */
package com.zennolia.app.school.components.mediaplayer;

public interface IMediaPlayerCallback {

    void onStateChange(XSMediaPlayerState state);

    void onProgress(float currentTime, float durationTime);
}
