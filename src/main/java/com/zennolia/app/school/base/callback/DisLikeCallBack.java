/*
 * Functional interface with one method taking no arguments, returning nothing.
 */
package com.zennolia.app.school.base.callback;

/**
 * 取消点赞
 */

public interface DisLikeCallBack {
    void call();
}
