/*
 * When the system reports that audio is about to become noisy, for example headphones being
 * unplugged, asks a service in this app to pause.
 */
package com.zennolia.app.school.components.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class AudioBecomingNoisyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            // setPackage limits the intent to this app's own package.
            context.startService(new Intent("com.lq.musicplayer.action.PAUSE")
                    .setPackage(context.getPackageName()));
        }
    }
}
