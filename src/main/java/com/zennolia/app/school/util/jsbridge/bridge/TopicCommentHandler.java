/*
 * Registers web-page listeners for comment changes and feedback creation. Each method broadcasts a
 * package-restricted BRIDGE_REQUEST tagged with a bridgeType and the caller's response id, and
 * sends no response itself.
 */
package com.zennolia.app.school.util.jsbridge.bridge;

import android.content.Context;
import android.content.Intent;

import com.zennolia.app.school.util.jsbridge.BridgeWebView;
import com.zennolia.app.school.util.jsbridge.bean.JSResponse;

public class TopicCommentHandler {

    public void addCommentChangeListener(Context context, BridgeWebView view, String params, JSResponse response) {
        Intent intent = new Intent("BRIDGE_REQUEST");
        // A null response gives a broadcast with no callBackId extra. The bridgeType extra is
        // added either way.
        if (response != null) {
            intent.putExtra("callBackId",response.getResponseId());
        }
        intent.putExtra("bridgeType","commentChange");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void addFeedbackCreateListener(Context context, BridgeWebView view, String params, JSResponse response) {
        Intent intent = new Intent("BRIDGE_REQUEST");
        if (response != null) {
            intent.putExtra("callBackId",response.getResponseId());
        }
        intent.putExtra("bridgeType","feedbackCreateListener");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
