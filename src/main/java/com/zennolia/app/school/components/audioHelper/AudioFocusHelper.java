package com.zennolia.app.school.components.audioHelper;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * Convenience class to deal with audio focus. This class deals with everything related to audio focus:
 * it can request and abandon focus, and will intercept focus change events and deliver them to a
 * MusicFocusable interface.
 * Below SDK level 8 ({@link android.os.Build.VERSION_CODES#FROYO}) audio focus is not used and
 * the helper always reports full focus.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Represents something that can react to audio focus events. We implement this instead of
     * just using AudioManager.OnAudioFocusChangeListener because that interface is only
     * available in SDK level 8 and above, and we want our application to work on previous
     * SDKs.
     */
    public interface MusicFocusable {
        // signal that audio focus was gained.
        public void onGainedAudioFocus();
        // signal that audio focus was lost.
        public void onLostAudioFocus();
    }

    public static final int NoFocusNoDuck = 0;// we don't have audio focus,and can't duck
    public static final int NoFocusCanDuck = 1;// we don't have focus, but can play at a low volume
    public static final int Focused = 2;// we have full audio focus

    AudioManager mAM;
    MusicFocusable mFocusable;
    // do we have audio focus ?
    private int mAudioFocus;


    /**
     * Below SDK 8, mAM and mFocusable stay null and focus starts as Focused. requestFocus and
     * abandonFocus dereference mAM, so only the SDK-guarded methods may be called there.
     */
    public AudioFocusHelper(Context context, MusicFocusable focusable) {
        mAudioFocus = NoFocusNoDuck;
        if (Build.VERSION.SDK_INT >= 8) {
            mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            mFocusable = focusable;
        } else {
            // no need to use audio focus on SDK 7
            mAudioFocus = Focused;
        }
    }

    /** Requests audio focus. Returns whether request was successful or not. */
    public boolean requestFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                mAM.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /** Abandons audio focus. Returns whether request was successful or not. */
    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.abandonAudioFocus(this);
    }

    /**
     * Abandons only from full focus. After a duckable loss (NoFocusCanDuck) this returns without
     * abandoning.
     */
    public void giveUpAudioFocus() {
        if (Build.VERSION.SDK_INT < 8 || mAudioFocus != Focused)
            return;
        if (abandonFocus())
            mAudioFocus = NoFocusNoDuck;
    }

    /**
     * Skips the request when already Focused. A refused request leaves the state unchanged.
     */
    public void tryToGetAudioFocus() {
        if (Build.VERSION.SDK_INT < 8 || mAudioFocus == Focused)
            return;
        if (requestFocus())
            mAudioFocus = Focused;
    }

    /**
     * Called by AudioManager on audio focus changes. We implement this by calling our
     * MusicFocusable appropriately to relay the message.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Without a focusable, as below SDK 8, changes are ignored and the state is not updated.
        if (mFocusable == null) return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mAudioFocus = Focused;
                mFocusable.onGainedAudioFocus();// I get
                break;
            // Ducking is still reported to the focusable as a loss. Callers can tell it apart from
            // a full loss through getAudioFocus.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mAudioFocus = NoFocusCanDuck;
                mFocusable.onLostAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                mAudioFocus = NoFocusNoDuck;
                mFocusable.onLostAudioFocus();// I lost
                break;
            // Other codes, such as transient gains, leave the state unchanged.
            default:
        }

    }

    public int getAudioFocus() {
        return mAudioFocus;
    }
}
