/*
 * Registers page callbacks for work publishing by broadcasting an in-app BRIDGE_REQUEST Intent
 * with the callback id. The two methods differ only in bridgeType, send_work or send_custom_work,
 * and neither replies to the page.
 */
package com.zennolia.app.school.util.jsbridge.bridge;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zennolia.app.school.util.jsbridge.BridgeWebView;
import com.zennolia.app.school.util.jsbridge.bean.JSResponse;

public class RecordHandler {

    public void addWorkPublishListener(Context context, BridgeWebView webView, String params, JSResponse jsResponse){
        Intent intent = new Intent("BRIDGE_REQUEST");
        if (jsResponse != null) {
            intent.putExtra("callBackId", jsResponse.getResponseId());
        }
        intent.putExtra("bridgeType", BaseBridge.BRIDGE_TYPE_SEND_WORK);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void addCustomWorkPublishListener(Context context, BridgeWebView webView, String params, JSResponse jsResponse){
        // The log reads the response id before the null check below, so this method relies on a
        // non-null jsResponse, as the dispatcher passes.
        Log.i("RecordHandler", "addCustomWorkPublishListener params =" +params + "callbackId =" +jsResponse.getResponseId());
        Intent intent = new Intent("BRIDGE_REQUEST");
        if (jsResponse != null) {
            intent.putExtra("callBackId", jsResponse.getResponseId());
        }
        intent.putExtra("bridgeType", BaseBridge.BRIDGE_TYPE_SEND_CUSTOM_WORK);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
