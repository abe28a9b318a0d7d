package com.zennolia.app.school.components.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone into a raw PCM file: 44100 Hz, stereo, 16-bit little-endian, the format
 * the mixer, tracker and encoder of this package use. Recording can be paused and resumed into
 * the same file; the volume of each read is reported to VolumeCallBack.
 */
public class AudioRecorder {

    public static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_STEREO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    /** When the current recording started, in System.currentTimeMillis() time. */
    public long startTime;

    private AudioRecord audioRecord;
    private int bufferSize;
    private Thread recordThread;
    private volatile boolean running;
    private volatile boolean paused;
    private VolumeCallBack mVolumeCallBack;

    public void setmVolumeCallBack(VolumeCallBack volumeCallBack) {
        this.mVolumeCallBack = volumeCallBack;
    }

    /**
     * Starts a new recording into filePath, replacing what the file held.
     */
    public synchronized void start(String filePath) {
        stop();
        if (audioRecord == null) {
            bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, ENCODING), 4096) * 2;
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG, ENCODING, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
                throw new IllegalStateException("the microphone could not be opened");
            }
        }
        final FileOutputStream out;
        try {
            out = new FileOutputStream(filePath, false);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + filePath, e);
        }
        final AudioRecord record = audioRecord;
        running = true;
        paused = false;
        startTime = System.currentTimeMillis();
        record.startRecording();
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                try {
                    while (running) {
                        if (paused) {
                            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                                record.stop();
                            }
                            Thread.sleep(20);
                            continue;
                        }
                        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                            record.startRecording();
                        }
                        int read = record.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            out.write(buffer, 0, read);
                            if (mVolumeCallBack != null) {
                                mVolumeCallBack.callBack(volumeDb(buffer, read), System.currentTimeMillis());
                            }
                        }
                    }
                } catch (IOException | InterruptedException e) {
                    // A failed write or an interrupt ends the recording; the file keeps what came before it.
                    running = false;
                    e.printStackTrace();
                } finally {
                    try {
                        if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            record.stop();
                        }
                    } catch (IllegalStateException ignored) {
                    }
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "AudioRecorder");
        recordThread.start();
    }

    /**
     * Volume of 16-bit samples in decibels (0 for silence, about 90 at full scale).
     */
    private static int volumeDb(byte[] buffer, int length) {
        long sum = 0;
        int samples = length / 2;
        for (int i = 0; i + 1 < length; i += 2) {
            short sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            sum += (long) sample * sample;
        }
        if (samples == 0 || sum == 0) {
            return 0;
        }
        double mean = (double) sum / samples;
        return (int) Math.max(0, 10 * Math.log10(mean));
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Ends the recording; the file is complete when this returns, or ends at a write that failed.
     */
    public synchronized void stop() {
        running = false;
        Thread thread = recordThread;
        recordThread = null;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public synchronized void release() {
        stop();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    public interface VolumeCallBack {
        /**
         * @param db      volume of the latest piece, in decibels
         * @param timeNow when it was read, in System.currentTimeMillis() time
         */
        void callBack(int db, long timeNow);
    }
}
