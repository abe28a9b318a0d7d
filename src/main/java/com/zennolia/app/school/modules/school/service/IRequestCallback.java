package com.zennolia.app.school.modules.school.service;

/**
 * onSuccess receives the server message and response code. onFailure receives the thrown error
 * instead.
 */
public interface IRequestCallback {

    /**
     * 请求成功回调
     *
     * @param message
     * @param respCode
     */
    void onSuccess(String message, int respCode);

    /**
     * 请求失败回调
     *
     * @param error
     */
    void onFailure(Throwable error);
}
