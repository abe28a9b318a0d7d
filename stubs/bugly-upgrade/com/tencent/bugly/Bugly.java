// Stand-in for Bugly's upgrade-module entry (com.tencent.bugly.Bugly, from crashreport_upgrade, which is
// not on the class path): init is taken and nothing is contacted, so no upgrade is ever offered. Crash
// reporting itself is the served crashreport library's CrashReport.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
        if (debug) Log.d("Bugly", "init " + appId + " (stand-in: no upgrade check)");
    }
}
