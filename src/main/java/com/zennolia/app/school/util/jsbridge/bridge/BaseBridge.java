/*
 * Receives calls from page JavaScript through a WebView interface and routes each one to a handler
 * method chosen by name. XSNativeMethodMessage parses a JSON request and maps the part of the
 * handler name before the dot to a handler class via getClassByName. It then calls the named
 * method by reflection, passing the context, the WebView, the params turned back into JSON, and a
 * JSResponse that already carries the request's callback id. Handlers answer through the WebView
 * themselves; this class answers only when dispatch fails. paramsError is the shared check that
 * handlers run first on their params.
 */
package com.zennolia.app.school.util.jsbridge.bridge;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;
import com.zennolia.app.school.util.jsbridge.OnBridgeCallback;
import com.zennolia.app.school.util.jsbridge.bean.JSRequest;
import com.zennolia.app.school.util.jsbridge.bean.JSResponse;
import com.zennolia.app.school.util.jsbridge.bean.ResponseDataBase;

import java.util.Map;

public class BaseBridge extends BridgeWebView.BaseJavascriptInterface {
    /**
     * The WebView this bridge belongs to; it supplies the Context for handlers and carries every
     * response back to the page.
     */
    private BridgeWebView mWebView;
    /**
     * Values sent as the bridgeType extra of in-app broadcasts, telling receivers which kind of
     * page request a callBackId belongs to.
     */
    public static final String BRIDGE_TYPE_PAY_RESULT = "payResult";

    public static final String BRIDGE_TYPE_EVALUATE_COMMENT_CHANGE = "evaluate_commentChange";
    public static final String BRIDGE_TYPE_COMMENT_CHANGE = "commentChange";
    public static final String BRIDGE_TYPE_APP_STATE_CHANGE = "BRIDGE_TYPE_APP_STATE_CHANGE";
    public static final String BRIDGE_TYPE_FEEDBACK = "feedbackCreateListener";
    public static final String BRIDGE_TYPE_TO_COMMENT_WORK = "toCommentWork";
    public static final String BRIDGE_TYPE_RELEASE_HOMEWORK = "release_homework";
    public static final String BRIDGE_TYPE_SEND_WORK = "send_work";
    public static final String BRIDGE_TYPE_SEND_CUSTOM_WORK = "send_custom_work";
    public static final String BRIDGE_TYPE_CLASS_RECORD_PROGRESS = "ClassRecordProgress";
    public static final String BRIDGE_TYPE_GET_CLASS_RECORD_PROGRESS = "getClassRecordProgress";
    public static final String BRIDGE_TYPE_SEND_VIDEO_WORK = "sendVideoWork";
    public static final String BRIDGE_TYPE_SET_CAN_KEY_BACK = "BRIDGE_TYPE_SET_CAN_KEY_BACK";
    public static final String BRIDGE_TYPE_HOMEWORK_PROGRESS = "homework_progress";
    public static final String BRIDGE_TYPE_REGISTER_SYSTEM_NOTIFICATION = "BRIDGE_TYPE_REGISTER_SYSTEM_NOTIFICATION";
    public static final String BRIDGE_TYPE_ORIENTATION_CHANGE = "orientation_change";

    public static final String RESPONSE_METH_SUCCESS = "success";
    public static final String RESPONSE_METH_FAIL = "fail";
    public static final String RESPONSE_METH_PROGRESS = "progress";
    public static final String RESPONSE_METH_COMPLETE = "complete";
    public static final String RESPONSE_METH_CANCEL = "cancel";


    /**
     * Codes put in ResponseDataBase errcode: 10001 from paramsError for empty params, and 10002
     * when XSNativeMethodMessage cannot dispatch or the handler call throws.
     */
    public static final String ERROR_CODE_SUCCESS = "0";
    public static final String ERROR_CODE_PAY = "20001";

    public static final String ERROR_CODE_UPLOAD = "10010";

    public static final String ERROR_CODE_PARAMS = "10001";
    public static final String ERROR_CODE_METHOD = "10002";

    public BaseBridge(Map<String, OnBridgeCallback> callbacks, BridgeWebView webView) {
        super(callbacks);
        mWebView = webView;
    }

    /**
     * Ignores the data beyond logging it and answers the given callbackId with a fixed string.
     */
    @JavascriptInterface
    public void submitFromWeb(String data, String callbackId) {
        Log.d("收到数据：chromium data", data + ", callbackId: " + callbackId + " " + Thread.currentThread().getName());
        mWebView.sendResponse("submitFromWeb response", callbackId);
    }

    @JavascriptInterface
    public void XSNativeMethodMessage(String data) {
        try {
            SchoolUtils.Log("XSNativeMethodMessage收到数据:" + data);
            Gson gson = new Gson();
            JSRequest jsRequest = gson.fromJson(data, JSRequest.class);
            String[] handlerName = SchoolUtils.split(jsRequest.getHandlerName(), ".");
            // An unknown prefix gives null here, so the getMethod call below throws inside the
            // inner try and the page still gets a fail response.
            Class cls = BaseBridge.getClassByName(handlerName[0]);

            JSResponse jsResponse = new JSResponse();
            jsResponse.setResponseId(jsRequest.getCallbackId());
            try {
                String params = null;
                // Params go back to a JSON string so each handler can parse them into its own
                // bean; absent params stay null, which paramsError treats as empty.
                if (jsRequest.getParams() != null) {
                    params = gson.toJson(jsRequest.getParams());
                }
                // Set before the call; failing handlers overwrite it, and on this path only the
                // handler itself sends the response.
                jsResponse.setMethod(BaseBridge.RESPONSE_METH_SUCCESS);
                // The target must be public with exactly the parameters Context, BridgeWebView,
                // String, JSResponse, or NoSuchMethodException lands in the catch. A new instance
                // is built per call through the no-argument constructor, so handlers keep no state
                // between calls; for example, media.chooseImage calls MediaHandler.chooseImage.
                cls.getMethod(handlerName[1], Context.class, BridgeWebView.class, String.class, JSResponse.class).invoke(cls.newInstance(), mWebView.getContext(), mWebView, params, jsResponse);
            } catch (Exception e) {
                // Any dispatch error, or an exception escaping the handler, becomes a fail
                // response with errcode 10002 and the exception's message.
                jsResponse.setMethod(BaseBridge.RESPONSE_METH_FAIL);
                ResponseDataBase responseDataBase = new ResponseDataBase();
                responseDataBase.setErrcode(ERROR_CODE_METHOD);
                responseDataBase.setErrmsg(e.getMessage());
                jsResponse.setResponseData(responseDataBase);
                mWebView.sendResponse(jsResponse);
            }
        } catch (Exception e) {
            // Reached when the request JSON cannot be parsed or lacks its fields; it is only
            // logged, since no callback id may be known to answer.
            SchoolUtils.Log("异常：" + e.getMessage());
        }
    }

    @Override
    public String send(String data) {
        Log.d("jw", "收到send通知");
        return "it is default response";
    }

    /**
     * Maps the first segment of a handler name to its class; for example, pay gives PayHandler,
     * and any other name, including null, returns null.
     */
    public static Class getClassByName(String clsName) {
        if ("user".equals(clsName)) {
            return UserHandler.class;
        } else if ("system".equals(clsName)) {
            return SystemHandler.class;
        } else if ("pay".equals(clsName)) {
            return PayHandler.class;
        } else if ("record".equals(clsName)) {
            return RecordHandler.class;
        } else if ("class".equals(clsName)) {
            return ClassHandler.class;
        } else if ("media".equals(clsName)) {
            return MediaHandler.class;
        } else if ("voiceRecord".equals(clsName)) {
            return VoiceRecordHandler.class;
        } else if ("topicComment".equals(clsName)) {
            return TopicCommentHandler.class;
        } else if ("evaluate".equals(clsName)) {
            return EvaluateHandler.class;
        }
        return null;
    }

    /**
     * Returns true after it has already sent a fail response with errcode 10001 for null or empty
     * params, so callers should return at once; otherwise it sends nothing and returns false.
     */
    public static boolean paramsError(JSResponse jsResponse, BridgeWebView webView, String params) {
        //参数为空
        if (StringUtils.isNullOrEmpty(params)) {
            jsResponse.setMethod(BaseBridge.RESPONSE_METH_FAIL);
            ResponseDataBase responseDataBase = new ResponseDataBase();
            responseDataBase.setErrcode(ERROR_CODE_PARAMS);
            jsResponse.setResponseData(responseDataBase);
            webView.sendResponse(jsResponse);
            return true;
        }
        return false;
    }
}
