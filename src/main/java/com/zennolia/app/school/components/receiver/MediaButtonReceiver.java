/*
 * Turns headset and media button presses into play, next and previous requests for a service in
 * this app's own package. It reacts only to key-down events and only when the phone has no call
 * ringing or in progress.
 */
package com.zennolia.app.school.components.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

public class MediaButtonReceiver extends BroadcastReceiver {
    private static final String TAG = MediaButtonReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            // The key event extra is expected to be present with any media button intent.
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Acting only on key-down keeps one press from firing twice, once on press and again
            // on release.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Buttons pressed during a ringing or active call are ignored, so they do not
                // start playback then.
                if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                    Log.i(TAG, "OnReceive, getKeyCode = " + keyEvent.getKeyCode());
                    // Any other key code falls through with no action.
                    switch (keyEvent.getKeyCode()) {
                        // 耳机按键：播放
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                            // The headset hook always sends PLAY, never a pause or toggle.
                            context.startService(new Intent("com.lq.musicplayer.action.PLAY").setPackage(context.getPackageName()));
                            break;
                        // 下一首
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            context.startService(new Intent("com.lq.musicplayer.action.NEXT").setPackage(context.getPackageName()));
                            break;
                        // 上一首
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            context.startService(new Intent("com.lq.musicplayer.action.PREVIOUS").setPackage(context.getPackageName()));
                            break;
                    }
                }
            }
        }
    }
}
