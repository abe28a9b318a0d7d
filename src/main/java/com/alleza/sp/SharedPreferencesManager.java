package com.alleza.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps string values in the SharedPreferences file named by each call.
 */
public class SharedPreferencesManager {

    private static SharedPreferencesManager sInstance;

    private final Context context;

    private SharedPreferencesManager(Context context) {
        this.context = context;
    }

    /**
     * The password names the store; values are kept as they are given.
     */
    public static SharedPreferencesManager getInstance(Context context, String password) {
        if (sInstance == null) {
            sInstance = new SharedPreferencesManager(context);
        }
        return sInstance;
    }

    public void setParam(String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public Object getParam(String fileName, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }
}
