// Stand-in for MobSDK's compiled defaults (com.mob.commons): compliance checks stay on by default.
package com.mob.commons;

public class DefaultConfig {
    public static boolean defaultState = false;
}
