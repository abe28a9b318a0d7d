/*
 * Listens for headset plug broadcasts and keeps the app-wide headset flag in CDApplication in step
 * with them. Each change is then forwarded to an optional ReadingCallBack.
 */
package com.zennolia.app.school.modules.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.util.UiUtils;

public class HeadsetPlugReceiver extends BroadcastReceiver {

    /**
     * Optional and set through setReadingCallBack; while it is null, only the global flag changes.
     */
    private ReadingCallBack readingCallBack;

    public void setReadingCallBack(ReadingCallBack readingCallBack) {
        this.readingCallBack = readingCallBack;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Broadcasts without a "state" extra are ignored. State 0 clears the flag, 1 sets it, and
        // any other value changes nothing.
        if (intent.hasExtra("state")) {
            if (intent.getIntExtra("state", 0) == 0) {
                //拔出耳机
                CDApplication.getIntance().setHaveHeadset(false);
                if (readingCallBack != null) {
                    readingCallBack.call(false);
                }
            } else if (intent.getIntExtra("state", 0) == 1) {
                //插入耳机
                CDApplication.getIntance().setHaveHeadset(true);//带耳机可以监听
                // Only plugging in shows a toast; unplugging is silent.
                UiUtils.showToast(context, "带耳机可以监听，录制完成可以调节背景音，人声声音比例!");
                if (readingCallBack != null) {
                    readingCallBack.call(true);
                }
            }

        }

    }

    /**
     * Receives true on plug-in and false on removal, after the global flag has been updated.
     */
    public interface ReadingCallBack {
        void call(boolean isCall);
    }
}
