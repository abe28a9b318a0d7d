/*
 * Registers the page's evaluation-comment callback by broadcasting an in-app BRIDGE_REQUEST Intent
 * tagged evaluate_commentChange with the request's callback id, sending no reply itself.
 */
package com.zennolia.app.school.util.jsbridge.bridge;

import android.content.Context;
import android.content.Intent;

import com.zennolia.app.school.util.jsbridge.BridgeWebView;
import com.zennolia.app.school.util.jsbridge.bean.JSResponse;

public class EvaluateHandler {
    public void addCompleteListener(Context context, BridgeWebView webView, String params, JSResponse jsResponse) {
        Intent intent = new Intent("BRIDGE_REQUEST");
        if (jsResponse != null) {
            intent.putExtra("callBackId", jsResponse.getResponseId());
        }
        intent.putExtra("bridgeType", BaseBridge.BRIDGE_TYPE_EVALUATE_COMMENT_CHANGE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
