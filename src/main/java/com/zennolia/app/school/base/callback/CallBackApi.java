/*
 * Single-method callback handing over an untyped Object that receivers must cast.
 */
package com.zennolia.app.school.base.callback;

public interface CallBackApi {

    void call(Object data);
}
