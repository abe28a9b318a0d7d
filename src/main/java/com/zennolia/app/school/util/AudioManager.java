/*
 * Records microphone audio to AAC files in one directory through a single shared instance.
 * getInstance returns that instance, replacing it and stopping its recorder when a different
 * directory is requested. prepareAudio starts a new recording to a freshly named file and notifies
 * the listener; release stops it and keeps the file; cancel stops it and deletes the file. The
 * latest file's path stays readable after release.
 */
package com.zennolia.app.school.util;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音（AAC，.m4a）到给定目录；全局一个，最后设置的监听收到准备完成的通知
 */
public class AudioManager {
    private static AudioManager instance;
    private final String dir;
    private MediaRecorder recorder;
    private String currentFilePath;
    private AudioStateListener listener;

    public interface AudioStateListener {
        void wellPrepared();
    }

    private AudioManager(String dir) {
        this.dir = dir;
    }

    /**
     * Switching directory creates a new instance, so a listener set on the old one is not carried
     * over and must be set again.
     */
    public static synchronized AudioManager getInstance(String dir) {
        if (instance == null || !instance.dir.equals(dir)) {
            if (instance != null) instance.release();
            instance = new AudioManager(dir);
        }
        return instance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        this.listener = listener;
    }

    /**
     * 开始录到新文件，成功后回调 wellPrepared
     */
    public void prepareAudio() {
        // Stopping any previous recording first keeps at most one MediaRecorder open at a time.
        release();
        try {
            File folder = new File(dir);
            folder.mkdirs();
            // A random UUID name means each call writes a new file and never overwrites an earlier
            // one.
            File file = new File(folder, UUID.randomUUID().toString() + ".m4a");
            currentFilePath = file.getAbsolutePath();
            // MediaRecorder needs this order: source, then format, then encoder and its settings,
            // then output file, then prepare and start.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(96000);
            recorder.setOutputFile(currentFilePath);
            recorder.prepare();
            recorder.start();
            // The callback runs on the caller's thread once recording has actually started. If any
            // earlier step throws, it is not called and the recorder is released.
            if (listener != null) listener.wellPrepared();
        } catch (Exception e) {
            release();
        }
    }

    /**
     * 停止录音，文件保留
     */
    public void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception ignored) {
                // 刚开始就停止时没有数据可写
            }
            recorder.release();
            // Nulling the field makes a second release, or a cancel after release, skip the stop.
            recorder = null;
        }
    }

    /**
     * 停止录音并删除文件
     */
    public void cancel() {
        release();
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            // After this, getCurrentFilePath returns null until the next prepareAudio.
            currentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }
}
