package com.zennolia.app.school.host;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The host's part of MediaRecorder: on a device it encodes what the microphone hears into its
 * output file. Robolectric's MediaRecorder writes nothing, so this writes, on stop, the time
 * recorded (the clock from start to stop) of what the tests' microphone gives (silence: the kit's
 * microphone()) as AAC in MPEG-4, with the machine's ffmpeg. Stopped in the first moment of its
 * recording (here 100 ms), it has received no data yet, and throws as a device's does.
 */
@Implements(MediaRecorder.class)
public class ShadowRecordingMediaRecorder extends ShadowMediaRecorder {
    private long started;

    @Override
    @Implementation
    protected void start() {
        super.start();
        started = SystemClock.uptimeMillis();
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        if (SystemClock.uptimeMillis() - started < 100) {
            throw new RuntimeException("stop failed."); // as a device's, stopped before any data came in
        }
        String seconds = String.valueOf((SystemClock.uptimeMillis() - started) / 1000.0);
        try {
            Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                    "anullsrc=r=44100:cl=stereo", "-t", seconds, "-c:a", "aac", "-f", "mp4", getOutputPath())
                    .inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("ffmpeg wrote no recording");
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
