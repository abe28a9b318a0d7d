/*
 * Lifecycle states XSMediaPlayer records; None covers unopened, failed and released players.
 */
package com.zennolia.app.school.components.mediaplayer;

public enum XSMediaPlayerState {

    None,
    Prepared,
    Playing,
    Pause,
    Stop
}
