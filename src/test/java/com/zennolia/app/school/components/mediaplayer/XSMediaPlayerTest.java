/*
 * Drives XSMediaPlayer through open, play, pause and stop over a recording that ShadowMediaPlayer
 * fakes. It checks the states the player reaches and the exact order of the state and progress
 * callbacks, which are collected in one list.
 */
package com.zennolia.app.school.components.mediaplayer;

import static org.junit.Assert.assertEquals;


import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XSMediaPlayerTest {
    /** Held as a screen holds it: XSMediaPlayer keeps its callback only weakly. */
    private IMediaPlayerCallback callback;

    @Test
    public void playsARecordingAndReportsItsProgressInSeconds() throws Exception {
        String file = "/sdcard/record/reading.mp3";
        // A duration of 3000 ms is registered for the path so the shadow player has media to
        // prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<Object> events = new ArrayList<>();
        callback = new IMediaPlayerCallback() {
            @Override
            public void onStateChange(XSMediaPlayerState state) {
                events.add(state);
            }

            @Override
            public void onProgress(float currentTime, float durationTime) {
                events.add(currentTime + "/" + durationTime);
            }
        };
        XSMediaPlayer player = new XSMediaPlayer();

        player.open(file, callback);
        // Idling runs the queued main-looper work, after which the player is expected to be
        // Prepared.
        ShadowLooper.idleMainLooper();
        assertEquals(XSMediaPlayerState.Prepared, player.getPlayerState());
        // getDuration gives milliseconds while the progress callbacks give seconds, so 3000 ms
        // shows as 3.0.
        assertEquals(3000f, player.getDuration(), 0f);

        player.play();
        // One second of clock yields two progress reports, at 0.0 and at 1.0 seconds.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        player.pause();
        assertEquals(XSMediaPlayerState.Pause, player.getPlayerState());
        player.stop();

        assertEquals(XSMediaPlayerState.Prepared, events.get(0));
        assertEquals(XSMediaPlayerState.Playing, events.get(1));
        assertEquals("0.0/3.0", events.get(2));
        assertEquals("1.0/3.0", events.get(3));
        assertEquals(XSMediaPlayerState.Pause, events.get(4));
        // After Pause, a progress of 0.0 is reported before the Stop state.
        assertEquals("0.0/3.0", events.get(5));
        assertEquals(XSMediaPlayerState.Stop, events.get(6));
    }
}
