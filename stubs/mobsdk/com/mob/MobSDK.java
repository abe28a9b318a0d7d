// Stand-in for MobSDK (com.mob): keeps the application context the app hands in; no Mob service is
// contacted and no app key is configured.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static final int SDK_VERSION_CODE = 1;

    private static volatile Context context;
    private static volatile boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }

    public static Context getContext() {
        return context;
    }

    /** No Mob app key is configured in this build. */
    public static String getAppkey() {
        return null;
    }
}
