/*
 * Functional interface whose one method takes no arguments and returns nothing.
 */
package com.zennolia.app.school.base.callback;

public interface CallBack {
    void call();
}
