/*
 * Decodes one time range of a music file into a PCM file through AudioDecoder on the calling
 * thread. It rounds the decoder's sample ratio into whole-percent progress and ends with exactly
 * one success or failure callback. One shared instance is handed out lazily.
 */
package com.zennolia.app.school.components.media.edit.util;

import com.zennolia.app.school.components.media.AudioDecoder;
import com.zennolia.app.school.components.media.edit.callback.DecodeOperateInterface;

import java.io.IOException;

/**
 * Decodes a part of a music file into raw PCM, for cutting recordings.
 */
public class DecodeEngine {

    /**
     * Lazy singleton built with double-checked locking. volatile makes sure other threads see a
     * fully built instance.
     */
    private static volatile DecodeEngine instance;

    public static DecodeEngine getInstance() {
        if (instance == null) {
            synchronized (DecodeEngine.class) {
                if (instance == null) {
                    instance = new DecodeEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Decodes musicFileUrl from startSecond to endSecond into decodeFileUrl, reporting progress,
     * then success or failure, to decodeOperateInterface. Runs on the calling thread.
     */
    public boolean convertMusicFileToPcmFileFloat(String musicFileUrl, String decodeFileUrl, float startSecond,
                                                  float endSecond, final DecodeOperateInterface decodeOperateInterface) {
        // A missing or empty input file, or a range where end is not after start (for example 5 to
        // 5), fails at once without decoding.
        if (!FileUtils.checkFileExist(musicFileUrl) || endSecond <= startSecond) {
            if (decodeOperateInterface != null) decodeOperateInterface.decodeFail();
            return false;
        }
        AudioDecoder decoder = AudioDecoder.createDefaultDecoder(musicFileUrl);
        // Seconds become microseconds, with the fraction cut off: 1.5 s gives 1,500,000.
        decoder.setRange((long) (startSecond * 1_000_000L), (long) (endSecond * 1_000_000L));
        decoder.setOnAudioDecoderListener(new AudioDecoder.OnAudioDecoderListener() {
            private int lastProgress = -1;

            @Override
            public void onDecode(byte[] decodedBytes, double sampleRatio) {
                // The ratio is truncated to a percent, so 0.256 gives 25. A progress value is
                // reported only when it differs from the last one sent.
                int progress = (int) (sampleRatio * 100);
                if (progress != lastProgress && decodeOperateInterface != null) {
                    lastProgress = progress;
                    decodeOperateInterface.updateDecodeProgress(progress);
                }
            }
        });
        try {
            // An IOException ends the run with decodeFail and false. Any other exception is not
            // caught here.
            decoder.decodeToFile(decodeFileUrl);
        } catch (IOException e) {
            e.printStackTrace();
            if (decodeOperateInterface != null) decodeOperateInterface.decodeFail();
            return false;
        }
        if (decodeOperateInterface != null) decodeOperateInterface.decodeSuccess();
        return true;
    }
}
