// Stand-in for Bugly's upgrade settings (com.tencent.bugly.beta, from crashreport_upgrade): the app sets
// them; the stand-in never checks for or offers an upgrade.
package com.tencent.bugly.beta;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Beta {
    public static boolean autoInit;
    public static boolean autoCheckUpgrade;
    public static long upgradeCheckPeriod;
    public static long initDelay;
    public static int smallIconId;
    public static File storageDir;
    public static boolean showInterruptedStrategy;
    public static final List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();
}
