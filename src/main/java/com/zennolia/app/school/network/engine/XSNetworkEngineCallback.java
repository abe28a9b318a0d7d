/*
 * Receives XSNetworkEngine.post results: a parsed object, or code and message.
 */
package com.zennolia.app.school.network.engine;

/**
 * @Describe 网络请求的回调
 */

public interface XSNetworkEngineCallback {
    void onSuccess(Object obj);

    void onFail(int errorCode, String errorMsg);
}
