// Stand-in for MobSDK's privacy checker (com.mob.commons): answers from the grant the app submitted to MobSDK.
package com.mob.commons;

import com.mob.MobSDK;

public class PrivacyChecker {
    public static boolean isRestricted() {
        return !MobSDK.isPolicyGranted();
    }

    public static boolean isDenied() {
        return !MobSDK.isPolicyGranted();
    }
}
