/*
 * Measures how long the app stays in the foreground, reports the total to the server, and tells an
 * H5 page about foreground and background changes. init must be called with a context whose
 * application context is an Application; it registers lifecycle callbacks that flip the foreground
 * flag on each activity resume and pause. Each flip restarts a one-second timer on the main
 * looper. When the timer runs, the flag is compared with the last committed state, so a pause
 * followed quickly by a resume when switching activities counts as no change. A move to the
 * background adds the elapsed seconds to totalTime and may upload it.
 */
package com.zennolia.app.school.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.modules.webview.BaseH5Activity;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zennolia.app.school.util.jsbridge.bean.AppStateBean;

import rx.functions.Action1;

public class OnLineStatisticsClass {
    /**
     * Updated immediately on each resume or pause, while mLastAppOnForeground only follows it once
     * the delayed check runs.
     */
    public static boolean mIsAppOnForegroundB;
    public static boolean mIsAppRunningB;
    // 是否程序出现过被销毁的情况
    private static boolean isDestroy;
    /**
     * Seconds since the epoch at the last committed move to the foreground.
     */
    private static long mStartTime;
    private static long onLineTime;
    /**
     * Accumulates seconds across background moves until an upload succeeds and resets it to zero.
     */
    private static long totalTime;
    private static final String TAG = "OnLineStatisticsClass";
    /**
     * Uses the main looper, so the check runnable runs on the UI thread whoever calls
     * setAppOnForeground.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public void init(final Context context) {

        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // True only when an activity is destroyed after a pause set the flag to false but
                // before the one-second check has committed it.
                if (mIsAppOnForegroundB != mLastAppOnForeground && !mIsAppOnForegroundB){
                    isDestroy = true;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setAppOnForeground(true);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
                setAppOnForeground(false);
            }
        });

    }

    public static boolean mLastAppOnForeground = false;


    public static void setAppOnForeground(boolean onForeground) {
        mIsAppOnForegroundB = onForeground;

        if (mHandler != null) {
            // Remove-then-post acts as a debounce. If A pauses at t=0 and B resumes at t=0.2s, a
            // single check runs at t=1.2s, sees true equal to the last state and records nothing.
            mHandler.removeCallbacks(appOnForegroundCheckRunnable);
            mHandler.postDelayed(appOnForegroundCheckRunnable, 1000);
        }
        responseH5AppState(onForeground);
    }

    public static Runnable appOnForegroundCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: the app comes to the foreground at 1000 s and the background move is
            // committed at 1400 s. onLineTime is 400, totalTime becomes 400, which is over 300, so
            // "400" is uploaded.
            if (mIsAppOnForegroundB != mLastAppOnForeground) {
                if (mIsAppOnForegroundB) {
                    // App 启动或从后台转到了前台
                    mStartTime = System.currentTimeMillis() / 1000;
                } else {
                    // App 从前台切换至后台或长期闲置，压入了后台
                    onLineTime = System.currentTimeMillis() / 1000 - mStartTime;
                    totalTime += onLineTime;
                    // Below 300 s an upload happens only when isDestroy is set. Otherwise the time
                    // carries into the next session, and after a failed upload totalTime is kept
                    // for a later attempt.
                    if (totalTime > 300 && CDApplication.getIntance().getLoginStatus()) {
                        RetrofitManager.getInstance().onLineTime(CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), totalTime + "").subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                totalTime = 0;
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
                    } else if (isDestroy && CDApplication.getIntance().getLoginStatus()) {
                        RetrofitManager.getInstance().onLineTime(CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), totalTime + "").subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                totalTime = 0;
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
                    }
                }

                // 记录本次的状态
                mLastAppOnForeground = mIsAppOnForegroundB;
            }
        }
    };

    /**
     * Sent on every resume and pause without the debounce, so the page also sees brief changes
     * while switching between activities.
     */
    private static void responseH5AppState(boolean onForeground) {
        XSLog.i(TAG, "responseH5AppState foreground=" + onForeground);
        AppStateBean stateBean = new AppStateBean();
        if (onForeground) {
            stateBean.setState("foreground");
        } else {
            stateBean.setState("background");
        }
        // 获取当前Activity
        Activity act = CDApplication.getIntance().getAppManager().currentActivity();
        if (act == null) {
            return;
        }
        // 仅向 TextPreviewActivity 通知前后台状态变化
        if (act.getClass().equals(TextPreviewActivity.class)) {
            BaseH5Activity.activityBridgeResponse(act, "BRIDGE_TYPE_APP_STATE_CHANGE", stateBean);
        }
    }
}
