/*
 * Presenter base that holds its view through a WeakReference and owns an RxManager; detachView
 * drops the view and clears that RxManager.
 */
package com.zennolia.app.school.base;

import com.zennolia.app.school.base.rx.RxManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {
    protected Reference<T> mViewRef;

    public RxManager mRxManage = new RxManager();

    public void attachView(T view) {
        mViewRef = new WeakReference<T>(view);
    }

    protected T getView() {
        // This throws a NullPointerException before attachView and after detachView, so check
        // isViewAttached first.
        return mViewRef.get();
    }

    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
        mRxManage.clear();
    }
}
