package com.zennolia.app.school.modules.record;

import android.os.SystemClock;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The host's microphone: silence at 44.1 kHz, stereo, 16-bit, delivered as the (Robolectric) clock
 * runs, as a device delivers it in real time, instead of as fast as the recorder reads.
 */
final class Microphone {
    private static final double BYTES_PER_MS = 44100 * 4 / 1000.0;

    /** The clock time up to which sound has been delivered. */
    private static double last;

    private Microphone() {
    }

    static void install() {
        last = SystemClock.uptimeMillis();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                long now = SystemClock.uptimeMillis();
                last = Math.max(last, now - 100);
                int n = Math.min(size, (int) ((now - last) * BYTES_PER_MS) & ~3);
                if (n <= 0) {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return 0;
                }
                java.util.Arrays.fill(data, offset, offset + n, (byte) 0);
                last += n / BYTES_PER_MS;
                return n;
            }
        });
    }

    /** Lets the clock run for the given seconds in steps, giving the recorder's thread time to read each step. */
    static void speak(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }
}
