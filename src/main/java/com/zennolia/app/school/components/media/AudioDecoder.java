/*
 * decode feeds compressed samples from a MediaExtractor into a MediaCodec decoder and drains its
 * PCM output in the same loop. Each output buffer is trimmed to the range from setRange, then
 * written to the stream and handed to the listener. Set the listener and range before
 * decodeToFile. The decoder, extractor and file stream are released on every exit, and codec
 * errors surface as IOException.
 */
package com.zennolia.app.school.components.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Decodes the audio track of a music file (mp3, aac, m4a ...) with MediaCodec into raw 16-bit PCM,
 * at the file's own sample rate and channel count. A time range may limit what is written.
 */
public class AudioDecoder {

    /**
     * Waits at most 10 ms for a free input buffer or a filled output buffer; when none is ready,
     * the loop goes round again.
     */
    private static final long TIMEOUT_US = 10000;

    private final String srcPath;
    private long startUs = 0;
    /**
     * Long.MAX_VALUE means no end limit, and decode skips the end trimming for it.
     */
    private long endUs = Long.MAX_VALUE;
    private OnAudioDecoderListener listener;

    private AudioDecoder(String srcPath) {
        this.srcPath = srcPath;
    }

    public static AudioDecoder createDefaultDecoder(String srcPath) {
        return new AudioDecoder(srcPath);
    }

    public void setOnAudioDecoderListener(OnAudioDecoderListener listener) {
        this.listener = listener;
    }

    /**
     * Writes only the audio between startUs and endUs (microseconds from the start).
     */
    public void setRange(long startUs, long endUs) {
        // A negative start is clamped to 0.
        this.startUs = Math.max(0, startUs);
        this.endUs = endUs;
    }

    /**
     * Decodes into outPath, replacing what it held.
     */
    public void decodeToFile(String outPath) throws IOException {
        // Passing false truncates an existing file; the stream is closed even when decoding fails.
        try (OutputStream out = new FileOutputStream(outPath, false)) {
            decode(out);
        }
    }

    private void decode(OutputStream out) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(srcPath);
            // Uses the first track whose MIME type starts with "audio/"; a file without one fails
            // with IOException.
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    break;
                }
            }
            if (track < 0) {
                throw new IOException("no audio track in " + srcPath);
            }
            extractor.selectTrack(track);
            MediaFormat format = extractor.getTrackFormat(track);
            // A missing duration leaves 0, which keeps the progress ratio at 0 until the final
            // call.
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // Seeking to the previous sync sample can land before startUs, so the early output is
            // trimmed below.
            if (startUs > 0) {
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false, outputDone = false;
            // Reallocated only when the kept size changes, so the listener may get the same array
            // again with new content.
            byte[] chunk = new byte[0];
            while (!outputDone) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer in = codec.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(in, 0);
                        long time = extractor.getSampleTime();
                        // Input ends at the end of the file or at the first sample past endUs,
                        // which is queued as an empty end-of-stream buffer.
                        if (size < 0 || time > endUs) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, time, 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                // The decoder's output rate and channel count can differ from the track's, and the
                // byte arithmetic below must use them.
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = codec.getOutputFormat();
                    sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } else if (outIndex >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(outIndex);
                    if (info.size > 0 && buffer != null) {
                        // A frame holds 2 bytes per channel: at 44100 Hz stereo, frameBytes is 4
                        // and bytesPerUs is 0.1764.
                        int frameBytes = 2 * channels;
                        double bytesPerUs = (double) sampleRate * frameBytes / 1_000_000;
                        int from = 0, to = info.size;
                        if (info.presentationTimeUs < startUs) {
                            // Drops the part before startUs in whole frames. For example, a buffer
                            // at 900000 us with startUs 1000000 drops 100000 × 0.1764 = 17640
                            // bytes.
                            from = Math.min(to, (int) ((startUs - info.presentationTimeUs) * bytesPerUs) / frameBytes * frameBytes);
                        }
                        if (endUs != Long.MAX_VALUE) {
                            long keep = (long) ((endUs - info.presentationTimeUs) * bytesPerUs) / frameBytes * frameBytes;
                            // When a buffer starts after endUs, keep is negative and to falls back
                            // to from, so nothing is written.
                            to = (int) Math.max(from, Math.min(to, keep));
                        }
                        if (to > from) {
                            if (chunk.length != to - from) {
                                chunk = new byte[to - from];
                            }
                            buffer.position(info.offset + from);
                            buffer.get(chunk, 0, to - from);
                            out.write(chunk, 0, to - from);
                            if (listener != null) {
                                // Progress is this buffer's time over the track duration, capped
                                // at 1.
                                double ratio = durationUs > 0 ? Math.min(1.0, (double) info.presentationTimeUs / durationUs) : 0;
                                listener.onDecode(chunk, ratio);
                            }
                        }
                    }
                    // Each dequeued output buffer is handed back, written or not; the loop ends
                    // only on the buffer flagged end of stream.
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                }
            }
            if (listener != null) {
                // A final empty chunk with ratio 1.0 tells the listener that decoding is finished.
                listener.onDecode(new byte[0], 1.0);
            }
        } catch (IllegalStateException | IllegalArgumentException e) {
            throw new IOException("cannot decode " + srcPath, e);
        } finally {
            if (codec != null) {
                // stop throws if the codec never started, for example when configure failed; that
                // exception is ignored so release still runs.
                try {
                    codec.stop();
                } catch (IllegalStateException ignored) {
                }
                codec.release();
            }
            extractor.release();
        }
    }

    /**
     * An IOException thrown from onDecode ends decoding and propagates out of decodeToFile.
     */
    public interface OnAudioDecoderListener {
        /**
         * @param decodedBytes the PCM just decoded
         * @param sampleRatio  how much of the file is decoded, 0 to 1
         */
        void onDecode(byte[] decodedBytes, double sampleRatio) throws IOException;
    }
}
