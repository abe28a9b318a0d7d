/*
 * Keeps one process-wide subject: post() pushes an event into it and toObservable() gives a
 * filtered view of it. Tagged posts are wrapped in a private TagEvent so that only the tag
 * overload of toObservable unwraps them. Because it is a PublishSubject, subscribers receive only
 * events posted after they subscribe.
 */
package com.zennolia.app.school.base.rxbus;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus on RxJava: post() hands an event to every current subscriber of its type.
 */
public class RxBus {

    /**
     * volatile makes the double-checked locking in getDefault publish a fully built instance to
     * other threads.
     */
    private static volatile RxBus defaultInstance;

    /**
     * Serialized so that posts from several threads reach subscribers one at a time.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Posts content under a tag; only subscribers of that tag receive it.
     */
    public void post(String tag, Object content) {
        bus.onNext(new TagEvent(tag, content));
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // Tagged posts travel as TagEvent objects, so a type other than Object never matches them
        // here.
        return bus.ofType(eventType);
    }

    public Observable<Object> toObservable(final String tag) {
        return bus.ofType(TagEvent.class)
                .filter(new Func1<TagEvent, Boolean>() {
                    @Override
                    public Boolean call(TagEvent event) {
                        return tag.equals(event.tag);
                    }
                })
                .map(new Func1<TagEvent, Object>() {
                    @Override
                    public Object call(TagEvent event) {
                        return event.content;
                    }
                });
    }

    public boolean hasObservers() {
        return bus.hasObservers();
    }

    private static class TagEvent {
        final String tag;
        final Object content;

        TagEvent(String tag, Object content) {
            this.tag = tag;
            this.content = content;
        }
    }
}
