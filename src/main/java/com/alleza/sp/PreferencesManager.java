/*
 * Process-wide singleton that stores three strings (a usable IP JSON, a basic URLs JSON and a uid)
 * under one preferences name, passing each read and write to a SharedPreferencesManager. That
 * manager is obtained once, with a separate name string, when the singleton is first built.
 */
package com.alleza.sp;

import android.content.Context;

public class PreferencesManager {

    private static final String TAG = "SharedPreferencesUtilsManager";

    /** 配置文件 */
    private static final String SHARE_PRE_NAME = "singsound_sdk";

    /** 配置文件名 */
    private static final String SHAREPRE_PASSWORD = "singsound_sdk_ps";

    private static PreferencesManager sPManager;

    private SharedPreferencesManager sPreferencesManager;

    /**
     * sPreferencesManager is an instance field, so it is always null when this constructor runs.
     * The application context is passed so no Activity is held by the long-lived instance.
     */
    private PreferencesManager(Context context) {
        if (sPreferencesManager == null) {
            sPreferencesManager = SharedPreferencesManager.
                    getInstance(context.getApplicationContext(), SHAREPRE_PASSWORD);
        }
    }

    /**
     * Only the context from the first call is used; later calls return the cached instance and
     * ignore their argument.
     */
    public static PreferencesManager getInstance(Context context) {
        if (sPManager == null) {
            sPManager = new PreferencesManager(context);
        }

        return sPManager;
    }

    public void writeUsableIpJson(String usableIpJson) {
        sPreferencesManager.setParam(SHARE_PRE_NAME, "usable_ip", usableIpJson);
    }

    /**
     * The argument, despite its name, is stored under "basic_urls" and read back by
     * readBasicUrlsJson.
     */
    public void writeBasicUrlsJson(String usableIpJson) {
        sPreferencesManager.setParam(SHARE_PRE_NAME, "basic_urls", usableIpJson);
    }

    public String readUsableIpJson() {
        // getParam's result is cast to String, which matches the String default and the String
        // written by writeUsableIpJson.
        return (String) sPreferencesManager.getParam(SHARE_PRE_NAME, "usable_ip", "");
    }

    public String readBasicUrlsJson() {
        return (String) sPreferencesManager.getParam(SHARE_PRE_NAME, "basic_urls", "");
    }

    public void writeUid(String uid) {
        sPreferencesManager.setParam(SHARE_PRE_NAME, "uid", uid);
    }

    public String readUid() {
        return (String) sPreferencesManager.getParam(SHARE_PRE_NAME, "uid", "");
    }

    /**
     * Clears by overwriting the "usable_ip" entry with an empty string; the key itself stays in
     * the preferences.
     */
    public void clearUsableIpJson() {
        sPreferencesManager.setParam(SHARE_PRE_NAME, "usable_ip", "");
    }
}
