/*
 * Drives one Android MediaPlayer and reports its XSMediaPlayerState and progress to a weakly held
 * IMediaPlayerCallback, with getInstance() lazily creating a shared instance. open() gets an idle
 * player from getMediaPlayer(), sets the source and prepares it synchronously. play(), pause() and
 * stop() then change the state, notify the callback and start or stop a self-reposting Handler
 * whose ticks call onTimer() about once a second. Completion, errors and release stop that loop,
 * and release() drops the player so the next open() creates a fresh one.
 */
package com.zennolia.app.school.components.mediaplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

import org.xutils.common.util.LogUtil;

public class XSMediaPlayer implements ITimerHandlerCallback {

    /**
     * Created lazily by getInstance(); the constructor stays public, so other instances can exist
     * beside it.
     */
    private static XSMediaPlayer mInstance;
    private MediaPlayer mMediaPlayer;
    private final String TAG = "XSMediaPlayer";
    private XSMediaPlayerState playerState = XSMediaPlayerState.None;
    /**
     * Held weakly so this object does not keep its listener alive; it must be set by open() or
     * setmMediaPlayerCallback() before any state is reported, because notifyStateChange reads it
     * directly.
     */
    private WeakReference<IMediaPlayerCallback> weakCallback;
    /**
     * Updated only after setDataSource accepts the URL, so a failed open() keeps the previous
     * value.
     */
    private String curFile;
    private TimerHandler timerHandler;

    /**
     * TimerHandler uses Handler's no-argument constructor, which binds it to the calling thread's
     * Looper, so build this on such a thread; ticks and onTimer() run there.
     */
    public XSMediaPlayer() {
        timerHandler = new TimerHandler(this);
    }

    public void setmMediaPlayerCallback(IMediaPlayerCallback mMediaPlayerCallback1) {
        weakCallback = new WeakReference<IMediaPlayerCallback>(mMediaPlayerCallback1);
    }

    public static XSMediaPlayer getInstance() {
        if (mInstance == null) {
            mInstance = new XSMediaPlayer();
        }
        return mInstance;
    }

    /**
     * Returns an idle player: a new one on first use, otherwise the existing one after reset(),
     * which discards any loaded source. The error listener is attached only when the player is
     * created.
     */
    public MediaPlayer getMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // Returning true keeps the platform from calling the completion listener on
                    // the reset player, so the state is reported here instead.
                    playerState = XSMediaPlayerState.None;
                    timerHandler.stopTimer();
                    notifyStateChange();
                    mMediaPlayer.reset();
                    return true;
                }
            });
        } else {
            mMediaPlayer.reset();
        }
        // Applied on every call because the stream type has to be set before the player is
        // prepared.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        return mMediaPlayer;
    }

    public XSMediaPlayerState getPlayerState() {
        return playerState;
    }

    /**
     * Milliseconds as a float, unlike the seconds sent to onProgress; 0 while the state is None.
     */
    public float getDuration() {
        if (playerState != XSMediaPlayerState.None && mMediaPlayer != null) {
            return (float) mMediaPlayer.getDuration();
        }
        return 0.0f;
    }

    public float getCurrentPosition() {
        if (playerState != XSMediaPlayerState.None && mMediaPlayer != null) {
            return (float) mMediaPlayer.getCurrentPosition();
        }
        return 0.0f;
    }

    public void setCurrentPosition(float position) {
        if (playerState != XSMediaPlayerState.None && mMediaPlayer != null) {
            // position is in seconds and seekTo takes milliseconds: 2.5 becomes 2500.
            mMediaPlayer.seekTo((int) (position * 1000));
        }
    }

    public String getCurFile() {
        return curFile;
    }

    /**
     * prepare() is synchronous, so this blocks until the source is ready. A failure is logged,
     * and playerState becomes None and is reported to the callback.
     */
    public void open(String playUrl, final IMediaPlayerCallback callback) {
        try {
            weakCallback = new WeakReference<IMediaPlayerCallback>(callback);
            Log.i(TAG, "open =" + playUrl);
            getMediaPlayer().setDataSource(playUrl);
            curFile = playUrl;
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Reported directly rather than through notifyStateChange; the timer only
                    // starts in play().
                    playerState = XSMediaPlayerState.Prepared;
                    IMediaPlayerCallback callback = weakCallback.get();
                    if (callback != null) {
                        callback.onStateChange(XSMediaPlayerState.Prepared);
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playerState = XSMediaPlayerState.Stop;
                    timerHandler.stopTimer();
                    notifyStateChange();
                    // Reports position 0 with the full duration, so the last progress report reads
                    // 0 of the track length.
                    sayEndProgress();
                }
            });
            mMediaPlayer.prepare();
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
            playerState = XSMediaPlayerState.None;
            // Stopping the timer ends any tick loop left over from earlier playback.
            timerHandler.stopTimer();
            notifyStateChange();
        }

    }

    public void play() {
        Log.i(TAG, "play");
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            playerState = XSMediaPlayerState.Playing;
            // startTimer posts an immediate tick, so progress arrives at once and then about every
            // second; pause, stop, completion, errors and release all remove pending ticks, so
            // resuming does not start a second loop.
            timerHandler.startTimer();
            notifyStateChange();
        }
    }

    public void pause() {
        Log.i(TAG, "pause");
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            playerState = XSMediaPlayerState.Pause;
            timerHandler.stopTimer();
            notifyStateChange();
        }
    }

    public void stop() {
        Log.i(TAG, "stop");
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            playerState = XSMediaPlayerState.Stop;
            sayEndProgress();
            timerHandler.stopTimer();
            notifyStateChange();
        }
    }

    public boolean isPause() {
        return playerState == XSMediaPlayerState.Pause;
    }

    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    public void release() {
        Log.i(TAG, "release");
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // curFile becomes empty rather than null; the next open() creates a new MediaPlayer
            // through getMediaPlayer().
            curFile = "";
            mMediaPlayer = null;
        }
        if (null != timerHandler) {
            timerHandler.stopTimer();
        }
        playerState = XSMediaPlayerState.None;
    }

    private void notifyStateChange() {
        IMediaPlayerCallback callback = weakCallback.get();
        if (callback != null) {
            callback.onStateChange(playerState);
        }
    }

    /**
     * Reads the duration directly, so it needs a non-null mMediaPlayer; both callers run only
     * while one exists.
     */
    private void sayEndProgress() {
        int duration = mMediaPlayer.getDuration();
        int currentTimer = 0;
        IMediaPlayerCallback callback = weakCallback.get();
        if (callback != null) {
            callback.onProgress((float) currentTimer / 1000.0f, (float) duration / 1000.0f);
        }
    }

    @Override
    public void onTimer() {
        if (!isPlaying()) {
            return;
        }

        if (weakCallback == null) {
            return;
        }

        if (mMediaPlayer == null) {
            return;
        }

        IMediaPlayerCallback callback = weakCallback.get();
        if (callback != null) {
            int currentTimer = mMediaPlayer.getCurrentPosition();
            int duration = mMediaPlayer.getDuration();
            float current = (float) currentTimer / 1000.0f;
            float total = (float) duration / 1000.0f;
            Log.i(TAG, "timer:current = " + current + ",duration = " + total);
            // Both values are in seconds: 65400 ms of 180000 ms becomes 65.4 and 180.0.
            callback.onProgress((float) currentTimer / 1000.0f, (float) duration / 1000.0f);
        }
    }

    /**
     * Holds its owner weakly, so a queued message does not keep the XSMediaPlayer reachable.
     */
    private static class TimerHandler extends Handler {
        private WeakReference<ITimerHandlerCallback> weakCallback;

        private TimerHandler(ITimerHandlerCallback callback) {
            weakCallback = new WeakReference<ITimerHandlerCallback>(callback);
        }

        public void startTimer() {
            sendEmptyMessage(0);
        }

        public void stopTimer() {
            // A null token removes every pending message and callback of this handler.
            removeCallbacksAndMessages(null);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.i("TimerHandler", "on Timer:");

                    if (weakCallback == null) {
                        return;
                    }

                    ITimerHandlerCallback callback = weakCallback.get();
                    if (callback != null) {
                        callback.onTimer();
                    }
                    // Re-posts itself one second later even when onTimer() reported nothing, so
                    // only stopTimer() ends the loop.
                    sendEmptyMessageDelayed(0, 1000);
                    break;
            }
        }
    }
}
