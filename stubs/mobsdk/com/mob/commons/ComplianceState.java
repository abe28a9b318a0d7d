// Stand-in for MobSDK's compliance state (com.mob.commons): held in memory, 1 on, 0 off, -1 unset.
package com.mob.commons;

public class ComplianceState {
    private static volatile int state = -1;

    public static void setAllowed(boolean allowed) {
        state = allowed ? 1 : 0;
    }

    public static int getState() {
        return state;
    }

    /** The state lives only in memory, so there is nothing to reload. */
    public static void refresh() {
    }
}
