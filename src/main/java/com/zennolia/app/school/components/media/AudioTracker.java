/*
 * Plays a raw PCM file by streaming it into an AudioTrack from a worker thread. start builds the
 * track, calls play, and launches a thread that reads the file into one shared buffer, writes each
 * piece to the track and reports it to the listener. pause and resume only flip state, and the
 * worker polls state between reads. stop and every start bump session, so any older worker exits
 * its loop at the next check and releases its own track. state, session and audioTrack are shared
 * between callers and the worker.
 */
package com.zennolia.app.school.components.media;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plays a raw PCM file (44100 Hz, stereo, 16-bit) through AudioTrack on its own thread. Each piece
 * played is handed to OnDataPlayedListener, and the end of the file too. getPlayState tells
 * STATE_PLAYING, STATE_PAUSED or STATE_STOPPED.
 */
public class AudioTracker {

    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_STEREO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Written by callers and by the worker, and polled by the worker between reads, so it is
     * volatile.
     */
    private volatile int state = STATE_STOPPED;
    /** Counts start and stop calls, so a playing thread can tell it has been replaced. */
    private volatile int session = 0;
    /**
     * Null while nothing is playing. pause, resume and setVolume copy it into a local first,
     * because stop can null it at any moment.
     */
    private volatile AudioTrack audioTrack;
    /**
     * Only read and replaced inside the synchronized start and stop.
     */
    private Thread playThread;
    /**
     * Applied to each new track in start, so a volume set while stopped still holds for the next
     * file.
     */
    private float volume = 1.0f;
    private OnDataPlayedListener onDataPlayedListener;

    public void setOnDataPlayedListener(OnDataPlayedListener listener) {
        this.onDataPlayedListener = listener;
    }

    public int getPlayState() {
        return state;
    }

    /**
     * Plays filePath from its start, ending any playback in progress.
     */
    public synchronized void start(final String filePath) {
        // Bumps session so an earlier worker stops. start and stop share one reentrant lock, so
        // this nested call does not block.
        stop();
        // The worker keeps this number. For example, if stop left session at 4, this thread owns 5
        // and quits once anything makes it 6.
        final int mySession = ++session;
        // The read buffer is at least 4096 bytes, and the track's own buffer is twice the read
        // buffer.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, ENCODING), 4096);
        final AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                .setAudioFormat(new AudioFormat.Builder().setSampleRate(SAMPLE_RATE)
                        .setChannelMask(CHANNEL_CONFIG).setEncoding(ENCODING).build())
                .setBufferSizeInBytes(bufferSize * 2)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build();
        track.setVolume(volume);
        // Published before play so that pause, resume and setVolume can reach the track straight
        // away.
        audioTrack = track;
        state = STATE_PLAYING;
        track.play();
        // One array serves every read, so the listener gets the same array each time, overwritten
        // by the next read.
        final byte[] buffer = new byte[bufferSize];
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean completed = false;
                try (FileInputStream in = new FileInputStream(filePath)) {
                    int read;
                    // The loop runs until a stop or a newer start changes session, or until the
                    // file ends.
                    while (session == mySession) {
                        // While paused, no bytes are read, so the file position holds. The thread
                        // checks again every 20 ms.
                        if (state == STATE_PAUSED) {
                            Thread.sleep(20);
                            continue;
                        }
                        read = in.read(buffer);
                        if (read < 0) {
                            completed = true;
                            break;
                        }
                        // In stream mode this byte-array write blocks until the data is queued,
                        // which paces reading to the playback speed.
                        track.write(buffer, 0, read);
                        // The session is checked again after the blocking write, so pieces from a
                        // session that ended meanwhile are not reported.
                        if (session == mySession && onDataPlayedListener != null) {
                            onDataPlayedListener.onDataPlayed(buffer, read);
                        }
                    }
                } catch (IOException | InterruptedException | IllegalStateException e) {
                    e.printStackTrace();
                } finally {
                    // The worker, not stop, releases the track, and only after its loop has ended.
                    // stop may throw on a track in the wrong state, and that is ignored.
                    try {
                        track.stop();
                    } catch (IllegalStateException ignored) {
                    }
                    track.release();
                }
                // The completion callback fires only when the end of the file was reached and no
                // stop or new start came in between.
                if (completed && session == mySession) {
                    if (onDataPlayedListener != null) {
                        onDataPlayedListener.onDataCompleted();
                    }
                    // Checked again because the listener may call start from this thread. That
                    // start skips joining this thread, bumps session and sets PLAYING, and this
                    // check keeps that state from being overwritten.
                    if (session == mySession) {
                        state = STATE_STOPPED;
                    }
                } else if (session == mySession) {
                    state = STATE_STOPPED;
                }
            }
        }, "AudioTracker");
        playThread.start();
    }

    /**
     * state is set before the track is paused, so the worker stops feeding data at its next check.
     */
    public void pause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
            AudioTrack track = audioTrack;
            try {
                if (track != null) track.pause();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * The track plays before state returns to PLAYING, so the worker does not write to a track
     * that is still paused.
     */
    public void resume() {
        if (state == STATE_PAUSED) {
            AudioTrack track = audioTrack;
            try {
                if (track != null) track.play();
            } catch (IllegalStateException ignored) {
            }
            state = STATE_PLAYING;
        }
    }

    public synchronized void stop() {
        // Ends the current worker's loop at its next session check.
        session++;
        state = STATE_STOPPED;
        AudioTrack track = audioTrack;
        // The track is detached, then paused and flushed so that queued audio stops at once. Its
        // release is left to the worker.
        audioTrack = null;
        if (track != null) {
            try {
                track.pause();
                track.flush();
            } catch (IllegalStateException ignored) {
            }
        }
        Thread thread = playThread;
        playThread = null;
        // Skips the join when stop runs on the worker itself, for example from a listener
        // callback; otherwise it would wait the whole second on itself.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                // Waits at most one second. If the worker is still busy, stop returns anyway, and
                // the interrupt flag is restored if the wait was interrupted.
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Same as stop; the worker releases the track when it exits.
     */
    public void release() {
        stop();
    }

    /**
     * @param volume 0 (silent) to 1 (full)
     */
    public void setVolume(float volume) {
        // Negative values become 0, and values above 1 are passed through unchanged.
        this.volume = Math.max(0f, volume);
        AudioTrack track = audioTrack;
        if (track != null) {
            track.setVolume(this.volume);
        }
    }

    /**
     * Both callbacks run on the worker thread named "AudioTracker", not on the thread that called
     * start.
     */
    public interface OnDataPlayedListener {
        /** A piece of the file has been played; data is reused after this returns. */
        void onDataPlayed(byte[] data, int length);

        /** The whole file has been played. */
        void onDataCompleted();
    }
}
