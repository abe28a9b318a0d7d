/*
 * Turns each connectivity broadcast it receives into an EventBus NetConnectEB event. It posts
 * false when there is no active network or that network is unavailable, and true only when the
 * active network is CONNECTED. Any other state, such as connecting, posts nothing, and so does a
 * missing ConnectivityManager.
 */
package com.zennolia.app.school.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

public class NetCheckBroadCast extends BroadcastReceiver {
    public NetCheckBroadCast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                EventBus.getDefault().post(new NetConnectEB(false));
            } else {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    EventBus.getDefault().post(new NetConnectEB(true));
                }
            }
        }
    }

}
