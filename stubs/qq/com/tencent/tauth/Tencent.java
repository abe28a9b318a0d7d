// Stand-in for the QQ open SDK entry (com.tencent.tauth). Nothing is shared: shareToQQ answers on the
// main thread through the IUiListener, with onError when QQ is not installed, else onCancel (as if the
// user backed out). No activity result ever comes from QQ, so the result hooks report nothing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        final boolean installed = installed(activity != null ? activity : context);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (installed) {
                    listener.onCancel();
                } else {
                    listener.onError(new UiError(-1, "QQ is not installed", "app " + appId + " cannot reach QQ"));
                }
            }
        });
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private static boolean installed(Context c) {
        try {
            c.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
