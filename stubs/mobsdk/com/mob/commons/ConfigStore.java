// Stand-in for MobSDK's config store (com.mob.commons): reads the app's own SharedPreferences.
package com.mob.commons;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

public class ConfigStore {
    public static final String KEY_DEFAULT_STATE = "default_state";

    private static volatile ConfigStore instance;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getSharedPreferences("mob_commons", Context.MODE_PRIVATE);
    }

    public static boolean isReady() {
        return MobSDK.getContext() != null;
    }

    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(MobSDK.getContext());
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
