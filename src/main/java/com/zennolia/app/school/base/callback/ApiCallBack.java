/*
 * Single-method interface, so a no-argument lambda can implement it.
 */
package com.zennolia.app.school.base.callback;

/**
 * 接口请求成功的回调接口
 */

public interface ApiCallBack {
    void back();
}
