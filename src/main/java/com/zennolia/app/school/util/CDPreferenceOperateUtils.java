/*
 * Wraps one private SharedPreferences file holding plain booleans and strings, whole objects
 * stored as Gson JSON, and a per-user sign date. Every write uses apply, so reads see the new
 * value at once while the disk write happens in the background.
 */
package com.zennolia.app.school.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 应用配置，保存在 SharedPreferences；对象按类名存为 JSON
 */
public class CDPreferenceOperateUtils {
    private static final String PREF_NAME = "cd_preference";
    private static final String SIGN_DATE = "sign_date_";
    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    public CDPreferenceOperateUtils(Context context) {
        sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * 读取保存的对象；没有或无法解析时返回新建的空对象
     */
    public <T> T getConfig(Class<T> cls) {
        // The key is the fully qualified class name, which matches what setConfig writes for an
        // object of exactly this class.
        String json = sp.getString(cls.getName(), null);
        T t = null;
        if (json != null) {
            try {
                // Malformed JSON is ignored and treated like a missing entry.
                t = gson.fromJson(json, cls);
            } catch (Exception ignored) {
            }
        }
        if (t == null) {
            try {
                // The fallback needs an accessible no-argument constructor; without one, the
                // failure is rethrown as IllegalStateException.
                t = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return t;
    }

    public void setConfig(Object obj) {
        if (obj == null) return;
        // The key comes from the runtime class, so a subclass object is stored under the subclass
        // name, and getConfig on the parent class will not find it.
        sp.edit().putString(obj.getClass().getName(), gson.toJson(obj)).apply();
    }

    /**
     * 用户最近签到的日期，没有时为空串
     */
    public String getSignDate(String userId) {
        // Each user has a separate key; for example, user "42" reads "sign_date_42".
        return sp.getString(SIGN_DATE + userId, "");
    }

    public void setSignDate(String userId, String date) {
        sp.edit().putString(SIGN_DATE + userId, date).apply();
    }

    public void clear() {
        // Removes every entry in the file, including stored objects and all users' sign dates.
        sp.edit().clear().apply();
    }
}
