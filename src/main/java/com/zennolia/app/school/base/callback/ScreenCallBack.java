/*
 * Single no-argument void method, so any lambda of that shape fits.
 */
package com.zennolia.app.school.base.callback;

public interface ScreenCallBack {
    void call();
}
