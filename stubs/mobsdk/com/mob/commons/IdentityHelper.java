// Stand-in for MobSDK's identity helper (com.mob.commons): no device identity is collected, so no id exists.
package com.mob.commons;

import com.mob.MobProduct;

public class IdentityHelper {
    public static String getCachedId() {
        return null;
    }

    public static String getId(MobProduct product) {
        return null;
    }
}
