/*
 * Keeps a weak reference to the activity last passed to setCurrentActivity, so that activity is
 * not held alive; getCurrentActivity returns null if none was set or it was collected.
 */
package com.zennolia.app.school.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 获取当前栈顶Activity
 */
public class TopActivityManager {

    private static final String TAG = "jw";

    public static TopActivityManager instance = new TopActivityManager();
    private WeakReference<Activity> currentActivityWeakRef;

    public static TopActivityManager getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (currentActivityWeakRef != null) {
            currentActivity = currentActivityWeakRef.get();
        }
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        // Passing null makes getCurrentActivity return null.
        currentActivityWeakRef = new WeakReference<Activity>(activity);
    }
}
