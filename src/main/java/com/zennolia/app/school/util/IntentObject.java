/*
 * Keeps objects in a static concurrent map under random UUID keys and puts only the key into the
 * Intent, under a prefixed extra name; getObjectExtra looks the key up again. Because the map
 * lives only in this process's memory, an Intent delivered after the process was recreated finds
 * no object.
 */
package com.zennolia.app.school.util;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 在 Intent 之间传递任意对象（不要求可序列化）：对象留在内存里，Intent 只带它的键，
 * 收到它的界面结束时由 removeObjectExtras 释放
 */
public class IntentObject {
    private static final String KEY_PREFIX = "intent_object_";
    private static final Map<String, Object> OBJECTS = new ConcurrentHashMap<>();

    public static void putObjectExtra(Intent intent, String name, Object value) {
        // Putting a new value under the same name first drops the object this Intent already
        // referenced, so it is not left behind in the map.
        String old = intent.getStringExtra(KEY_PREFIX + name);
        if (old != null) OBJECTS.remove(old);
        if (value == null) {
            // A null value removes the extra instead of storing anything.
            intent.removeExtra(KEY_PREFIX + name);
            return;
        }
        String key = UUID.randomUUID().toString();
        OBJECTS.put(key, value);
        intent.putExtra(KEY_PREFIX + name, key);
    }

    /**
     * 释放这个 Intent 带的所有对象，收到它的界面结束（不再重建）时调用
     */
    public static void removeObjectExtras(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) return;
        for (String name : extras.keySet()) {
            // Only extras carrying the prefix are treated as keys; other extras are left alone.
            if (name.startsWith(KEY_PREFIX)) OBJECTS.remove(extras.getString(name));
        }
    }

    public static <T> T getObjectExtra(Intent intent, String name) {
        return getObjectExtra(intent, name, false);
    }

    /**
     * optional 为 true 表示可以没有这个值，没有时不记日志，直接返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObjectExtra(Intent intent, String name, boolean optional) {
        String key = intent == null ? null : intent.getStringExtra(KEY_PREFIX + name);
        Object value = key == null ? null : OBJECTS.get(key);
        if (value == null && !optional) {
            Log.w("IntentObject", "no extra " + name);
        }
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller uses
        // the value.
        return (T) value;
    }
}
