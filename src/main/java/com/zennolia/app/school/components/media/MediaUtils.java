package com.zennolia.app.school.components.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * Checks on audio files before they are decoded and mixed.
 */
public class MediaUtils {

    /**
     * True when the file's audio track has the given sample rate and channel count.
     */
    public static boolean isMatchAudioFormat(String audioPath, int sampleRate, int channelCount) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(audioPath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    return format.getInteger(MediaFormat.KEY_SAMPLE_RATE) == sampleRate
                            && format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == channelCount;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
        return false;
    }
}
