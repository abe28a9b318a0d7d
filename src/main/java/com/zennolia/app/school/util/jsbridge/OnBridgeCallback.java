/*
 * Callback with a single method that receives a response as a String.
 */
package com.zennolia.app.school.util.jsbridge;

public interface OnBridgeCallback {
    void onCallBack(String resp);
}
