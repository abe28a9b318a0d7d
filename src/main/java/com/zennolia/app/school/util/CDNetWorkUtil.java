/*
 * Reports whether the device currently has a connected network.
 */
package com.zennolia.app.school.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CDNetWorkUtil {

    public enum netType {
        wifi, CMNET, CMWAP, noneNet
    }

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A missing connectivity service, no active network, or a network that exists but is still
        // connecting all return false.
        return info != null && info.isConnected();
    }
}
