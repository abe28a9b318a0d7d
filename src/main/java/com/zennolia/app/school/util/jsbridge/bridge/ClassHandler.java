/*
 * Handlers for class, homework and work pages. Most register a page callback by broadcasting an
 * in-app Intent with the request's callback id and a bridgeType, and send nothing back themselves.
 * Two validate params first, and toCommentWork also opens a comment popup for the parsed work id.
 * setPackage keeps every broadcast inside this app's package.
 */
package com.zennolia.app.school.util.jsbridge.bridge;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.zennolia.app.school.modules.school.comment.TeacherCommitPop;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;
import com.zennolia.app.school.util.jsbridge.bean.BusinessBean;
import com.zennolia.app.school.util.jsbridge.bean.JSResponse;

public class ClassHandler {
    /**
     * The callBackId and the release_homework type in the broadcast are all a receiver has to
     * match this request; the null check lets the method run without a response object, dropping
     * only the id.
     */
    public void addTaskPublishListener(Context context, BridgeWebView webView, String params, JSResponse jsResponse) {
        Intent intent = new Intent("BRIDGE_REQUEST");
        if (jsResponse != null) {
            intent.putExtra("callBackId", jsResponse.getResponseId());
        }
        intent.putExtra("bridgeType", BaseBridge.BRIDGE_TYPE_RELEASE_HOMEWORK);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void addClassRecordProgressListener(Context context, BridgeWebView webView, String params, JSResponse jsResponse) {
        Intent intent = new Intent("BRIDGE_REQUEST");
        if (jsResponse != null) {
            intent.putExtra("callBackId", jsResponse.getResponseId());
        }
        intent.putExtra("bridgeType", BaseBridge.BRIDGE_TYPE_CLASS_RECORD_PROGRESS);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void getClassRecordUploadProgress(Context context, BridgeWebView webView, String params, JSResponse jsResponse) {
        // Uses its own action instead of BRIDGE_REQUEST, so only receivers of getCRUploadProgress
        // see this request.
        Intent intent = new Intent("getCRUploadProgress");
        if (jsResponse != null) {
            intent.putExtra("callBackId", jsResponse.getResponseId());
        }
        intent.putExtra("bridgeType", BaseBridge.BRIDGE_TYPE_GET_CLASS_RECORD_PROGRESS);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 发送视频作品
     */
    public void sendVideoWork(Context context, BridgeWebView webView, String params, JSResponse jsResponse) {
        try {
            //参数为空
            if (BaseBridge.paramsError(jsResponse, webView, params)) return;

            Intent intent = new Intent("sendVideoWork");
            // The raw params JSON is forwarded untouched for the receiver to parse.
            intent.putExtra("data", params);
            if (jsResponse != null) {
                intent.putExtra("callBackId", jsResponse.getResponseId());
            }
            intent.putExtra("bridgeType", BaseBridge.BRIDGE_TYPE_SEND_VIDEO_WORK);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            jsResponse.setMethod(BaseBridge.RESPONSE_METH_FAIL);
            jsResponse.setMsg("处理异常-" + e.getMessage());
            webView.sendResponse(jsResponse);
        }
    }

    public void toCommentWork(Context context, BridgeWebView webView, String params, JSResponse jsResponse) {
        try {
            //参数为空
            if (BaseBridge.paramsError(jsResponse, webView, params)) return;

            Gson gson = new Gson();
            BusinessBean businessBean = gson.fromJson(params, BusinessBean.class);
            // The popup is opened before the broadcast, so an exception here skips the broadcast
            // and the catch sends a fail response.
            new TeacherCommitPop(context, businessBean.getWorkId(), "作品").showCommentPop();

            Intent intent = new Intent("BRIDGE_REQUEST");
            if (jsResponse != null) {
                intent.putExtra("callBackId", jsResponse.getResponseId());
            }
            intent.putExtra("bridgeType", BaseBridge.BRIDGE_TYPE_TO_COMMENT_WORK);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // Exceptions become a fail response with a prefixed message, sent at once, because the
            // success path sends nothing to the page.
            jsResponse.setMethod(BaseBridge.RESPONSE_METH_FAIL);
            jsResponse.setMsg("处理异常-" + e.getMessage());
            webView.sendResponse(jsResponse);
        }
    }

    /**
     * Only tells in-app receivers that a new teacher comment exists; params and the response are
     * ignored, no callback id is passed and the page gets no reply.
     */
    public void teacherCommentNotify(Context context, BridgeWebView webView, String params, JSResponse jsResponse) {
        Intent intent = new Intent("teacher_newcomment_notify");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
