/*
 * One parameterless void method, so a lambda can implement it.
 */
package com.zennolia.app.school.base.callback;

/**
 * 提交成功后的回调事件
 */

public interface CommitCallBack {

    void call();
}
