package com.zennolia.app.school.components.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Mixes raw 16-bit PCM files of the same format sample by sample: each file's samples are scaled
 * by its weight (kept between 0 and 1), added, and clipped. The result goes to
 * OnAudioMixListener piece by piece; it is as long as the longest file.
 */
public class MultiAudioMixer {

    private static final int BUFFER_SIZE = 8 * 1024;

    private OnAudioMixListener mOnAudioMixListener;

    public static MultiAudioMixer createAudioMixer() {
        return new MultiAudioMixer();
    }

    public void setOnAudioMixListener(OnAudioMixListener listener) {
        this.mOnAudioMixListener = listener;
    }

    /**
     * Mixes the files with the given weights, one weight a file; runs on the calling thread.
     */
    public void mixAudios(File[] rawAudioFiles, float[] weights) {
        int count = rawAudioFiles.length;
        InputStream[] streams = new InputStream[count];
        try {
            for (int i = 0; i < count; i++) {
                streams[i] = new FileInputStream(rawAudioFiles[i]);
            }
            byte[][] buffers = new byte[count][BUFFER_SIZE];
            int[] lengths = new int[count];
            float[] scale = new float[count];
            for (int i = 0; i < count; i++) {
                float w = weights != null && i < weights.length ? weights[i] : 1f;
                scale[i] = Math.max(0f, Math.min(1f, w));
            }
            byte[] mixed = new byte[BUFFER_SIZE];
            while (true) {
                int max = 0;
                for (int i = 0; i < count; i++) {
                    lengths[i] = readFully(streams[i], buffers[i]);
                    max = Math.max(max, lengths[i]);
                }
                max &= ~1;
                if (max <= 0) {
                    break;
                }
                for (int b = 0; b < max; b += 2) {
                    float sum = 0;
                    for (int i = 0; i < count; i++) {
                        if (b + 1 < lengths[i]) {
                            short sample = (short) ((buffers[i][b] & 0xff) | (buffers[i][b + 1] << 8));
                            sum += sample * scale[i];
                        }
                    }
                    int value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(sum)));
                    mixed[b] = (byte) (value & 0xff);
                    mixed[b + 1] = (byte) ((value >> 8) & 0xff);
                }
                if (mOnAudioMixListener != null) {
                    byte[] piece = new byte[max];
                    System.arraycopy(mixed, 0, piece, 0, max);
                    mOnAudioMixListener.onMixing(piece);
                }
            }
            if (mOnAudioMixListener != null) {
                mOnAudioMixListener.onMixComplete();
            }
        } catch (IOException e) {
            if (mOnAudioMixListener != null) {
                mOnAudioMixListener.onMixError(String.valueOf(e.getMessage()));
            }
        } finally {
            for (InputStream stream : streams) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int read = in.read(buffer, total, buffer.length - total);
            if (read < 0) {
                break;
            }
            total += read;
        }
        return total;
    }

    public interface OnAudioMixListener {
        /** A piece of the mix, in order. */
        void onMixing(byte[] mixBytes) throws IOException;

        /** Mixing stopped; errorCode is the reason, e.g. the message of a full disk. */
        void onMixError(String errorCode);

        /** The whole mix has been handed out. */
        void onMixComplete();
    }
}
