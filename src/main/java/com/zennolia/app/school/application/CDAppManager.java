/*
 * Tracks open Activities in a Stack, newest last, so currentActivity returns the most recently
 * added one. The finish methods call finish() on entries and drop them from the stack.
 * NewMainActivity gets special handling: finishAllActivityWithoutHome spares it, and
 * isMainActivityRunning looks for it. AppExit finishes everything and then ends the process unless
 * told not to.
 */
package com.zennolia.app.school.application;

import android.app.Activity;
import android.content.Context;

import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.util.bugly.XSLog;

import java.util.Stack;

public class CDAppManager {

	private final String TAG = "CDAppManager";
	private Stack<Activity> activityStack;

	public CDAppManager() {
		if (this.activityStack == null) {
			this.activityStack = new Stack<>();
		}
	}

	public void addActivity(Activity activity) {
		XSLog.i("CDAppManager", "addActivity name=" + activity.getClass().getSimpleName());
		if (this.activityStack == null) {
			this.activityStack = new Stack<>();
		}
		this.activityStack.add(activity);
	}

	public int StackSize() {
		return this.activityStack.size();
	}

	/**
	 * lastElement throws on an empty stack; the exception is caught and logged, and null is
	 * returned.
	 */
	public Activity currentActivity() {
		XSLog.i("CDAppManager", "currentActivity");
		try {
			return this.activityStack.lastElement();
		} catch (Exception e) {
			XSLog.e(TAG, e.getMessage());
		}
		return null;
	}

	public void removeActivity(Activity mContext) {
		if(mContext != null){
			XSLog.i("CDAppManager", "removeActivity name=" + mContext.getClass().getSimpleName());
			activityStack.remove(mContext);
		}
	}

	public void finishAllActivity() {
		XSLog.i(TAG, "finishAllActivity");
		// Removes from the bottom, so the oldest Activity is finished first, and loops until the
		// stack is empty.
		while (this.activityStack.size() > 0) {
			Activity first = activityStack.remove(0);
			if (first != null) {
				first.finish();
			}
		}
		this.activityStack.clear();
	}

	public void finishAllActivityWithoutHome() {
		XSLog.i(TAG, "finishAllActivityWithoutHome");
		Activity tmp = null;
		// Walk from the top so removals do not shift the entries still to visit
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			tmp = activityStack.get(i);
			if (tmp != null && !(tmp instanceof NewMainActivity)) {
				tmp.finish();
				removeActivity(tmp);
			}
		}
	}

	/**
	 * The finally block runs even if finishing throws, so a false flag still ends the process with
	 * System.exit(0); a true flag leaves the process running after the Activities finish.
	 */
	public void AppExit(Context context,Boolean isUserOrderCourse) {
		try {
			XSLog.i(TAG, "AppExit");
			finishAllActivity();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(!isUserOrderCourse){
				System.exit(0);
			}
		}
	}

	/**
	 * Returns true if a NewMainActivity sits anywhere in the stack, not only on top.
	 */
	public boolean isMainActivityRunning() {
		XSLog.i(TAG, "isMainActivityRunning size ="+activityStack.size());
		for (Activity activity : activityStack) {
			if (activity instanceof NewMainActivity) {
				return true;
			}
		}
		return false;
	}
}
