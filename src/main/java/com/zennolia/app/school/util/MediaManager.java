/*
 * Wraps one shared static MediaPlayer used for playing audio files by path. Each play call creates
 * the player on first use and otherwise resets it, then sets the stream, data source and
 * listeners. The first playSound overload prepares asynchronously and starts playback itself once
 * prepared. The other overloads and playing prepare synchronously and leave starting to the
 * caller's prepared listener or to start(). pause and resume track a shared isPause flag, curFile
 * remembers the last path, and release frees the player and also pauses or releases the
 * XSMediaPlayer singleton.
 */
package com.zennolia.app.school.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;

import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.mediaplayer.XSMediaPlayer;

import org.xutils.common.util.LogUtil;

public class MediaManager {
    /**
     * Shared by every method. It is null until a play call creates it and again after release.
     */
    private static MediaPlayer mMediaPlayer;
    /**
     * Set only by pause and cleared only by resume; start() leaves it unchanged.
     */
    private static boolean isPause;
    /**
     * Empty when nothing has been loaded or after release.
     */
    private static String curFile = "";

    public static void playSound(String filePath, OnCompletionListener onCompletionListener) {
        try {
            // reset returns an existing player to the idle state, which setDataSource requires
            // before a new file can be loaded.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                // Resets the player on any error and returns false, which makes MediaPlayer also
                // invoke the completion listener.
                mMediaPlayer.setOnErrorListener(new OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                        mMediaPlayer.reset();
                        return false;
                    }
                });
            } else {

                mMediaPlayer.reset();
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            // Recorded only after setDataSource succeeds; if it throws, curFile keeps the previous
            // path.
            curFile = filePath;
            mMediaPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {

                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    SchoolUtils.Log("开始播放录音***Seek");
                }
            });
            // Playback starts inside onPrepared, so callers of this overload never need to call
            // start().
            mMediaPlayer.setOnPreparedListener(new OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    SchoolUtils.Log("开始播放录音***");
                    final MediaPlayer player = mp;
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                player.start();
                            } catch (Exception e) {
                                LogUtil.d(e.getMessage());
                            }
                        }
                    }).start();
                }
            });
            // prepareAsync runs on a new thread, and its exceptions are printed there instead of
            // reaching the outer catch.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        mMediaPlayer.prepareAsync();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
    }

    /**
     * Unlike the first overload, the reset happens outside the try, and prepare blocks the calling
     * thread until the file is ready. Playback begins only if onPreparedListener starts it.
     */
    public static void playSound(String filePath, OnPreparedListener onPreparedListener, OnSeekCompleteListener onSeekCompleteListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                    mMediaPlayer.reset();
                    return false;
                }
            });
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(filePath);
            curFile = filePath;
            mMediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
            mMediaPlayer.setOnPreparedListener(onPreparedListener);
            mMediaPlayer.prepare();
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
    }

    /**
     * Same as the three-argument overload, but it also installs a completion listener.
     */
    public static void playSound(String filePath, OnPreparedListener onPreparedListener, OnSeekCompleteListener onSeekCompleteListener, OnCompletionListener listener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                    mMediaPlayer.reset();
                    return false;
                }
            });
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(filePath);
            curFile = filePath;
            mMediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
            mMediaPlayer.setOnPreparedListener(onPreparedListener);
            mMediaPlayer.setOnCompletionListener(listener);
            mMediaPlayer.prepare();
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
    }

    public static String getCurFile() {
        return curFile;
    }

    /**
     * The listener parameter is registered as the prepared listener. curFile is set before
     * setDataSource, so it records the path even when loading fails.
     */
    public static void playing(String filePath, OnPreparedListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                    mMediaPlayer.reset();
                    return false;
                }
            });
        } else {
            mMediaPlayer.reset();
        }
        try {
            curFile = filePath;
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.setOnPreparedListener(onCompletionListener);
            mMediaPlayer.prepare();
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
    }

    /**
     * Starts only when the player exists and is not already playing.
     */
    public static void start() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    /**
     * The XSMediaPlayer singleton is paused unconditionally, even when this player is null.
     */
    public static void pause() {
        XSMediaPlayer.getInstance().pause();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    /**
     * Only resumes playback that was paused through pause(), because it checks isPause rather than
     * the player state.
     */
    public static void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static boolean isPause() {
        return isPause;
    }

    public static boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        } else {
            return false;
        }

    }

    /**
     * Also releases the XSMediaPlayer singleton. Afterwards the next play call creates a new
     * player.
     */
    public static void release() {
        XSMediaPlayer.getInstance().release();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            curFile = "";
            mMediaPlayer = null;
        }
    }

    /**
     * Takes seconds. For example, 2.5 becomes 2500 ms, and fractions of a millisecond are
     * truncated.
     */
    public static void seekTo(float mec) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo((int) (mec * 1000));
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }
}
