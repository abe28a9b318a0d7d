/*
 * Same shape as CallBackApi: one method receiving an untyped Object.
 */
package com.zennolia.app.school.base.callback;

public interface CallBackParam {

    void call(Object data);

}
