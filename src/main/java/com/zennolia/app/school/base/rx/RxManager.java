/*
 * Collects the Subscriptions of one page in a CompositeSubscription: on() subscribes to an RxBus
 * tag, add() takes any other subscription, and clear() unsubscribes all of them at once.
 */
package com.zennolia.app.school.base.rx;

import com.zennolia.app.school.base.rxbus.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds a page's subscriptions (its RxBus listeners and requests) so that clear() ends them all.
 */
public class RxManager {

    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Listens for events posted under eventName; the action runs on the main thread.
     */
    @SuppressWarnings("unchecked")
    public <T> void on(String eventName, final Action1<T> action1) {
        // The posted content is cast to T without a check, so a listener whose T does not match
        // what is posted under the tag only fails where it uses the value.
        Subscription subscription = RxBus.getDefault().toObservable(eventName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        action1.call((T) o);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void add(Subscription m) {
        mCompositeSubscription.add(m);
    }

    public void post(String tag, Object content) {
        RxBus.getDefault().post(tag, content);
    }

    public void clear() {
        // clear() unsubscribes everything but leaves the composite usable, so the same manager can
        // take new subscriptions afterwards.
        mCompositeSubscription.clear();
    }
}
