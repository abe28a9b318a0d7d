/*
 * Has two abstract methods, so it cannot be a lambda.
 */
package com.zennolia.app.school.base.callback;

public interface CallBackErrorApi {

    void call(Object data);

    void error(String msg);

}
