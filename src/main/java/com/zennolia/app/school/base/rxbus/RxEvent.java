package com.zennolia.app.school.base.rxbus;

/**
 * An event posted on RxBus: what it is about and a type code that tells subscribers what happened.
 */
public class RxEvent<T> {

    private T data;
    private int type;

    public RxEvent(T data, int type) {
        this.data = data;
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
