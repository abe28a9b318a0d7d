/*
 * Connects Java and the loaded page by messages. Every message to the page, replies and new
 * messages alike, passes through evaluate, which runs the script on the main thread. Messages that
 * expect a reply register an id in callbacks, and the page's reply removes it through
 * BaseJavascriptInterface, which must be built with the same map that getCallbacks returns.
 */
package com.zennolia.app.school.util.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.zennolia.app.school.util.jsbridge.bean.JSResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 带 JS 桥的 WebView。页面经 window.android.XSNativeMethodMessage 调用 Java（见 BaseBridge），
 * Java 的回复和主动发送的消息交给页面里的 WebViewJavascriptBridge._handleMessageFromNative，
 * 页面对 Java 消息的回复经 window.android.response 回到 getCallbacks() 中登记的回调。
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {
    /**
     * Concurrent because sendToWeb may add entries from any thread, while JavascriptInterface
     * calls remove them on the WebView's own background thread.
     */
    private final Map<String, OnBridgeCallback> callbacks = new ConcurrentHashMap<>();
    private final BridgeWebViewClient bridgeClient = new BridgeWebViewClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final AtomicLong uniqueId = new AtomicLong();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // JavaScript must be enabled for the injected bridge script and evaluateJavascript to run.
        getSettings().setJavaScriptEnabled(true);
        // This client injects the bridge script each time a page finishes, so setting another
        // WebViewClient stops the injection.
        setWebViewClient(bridgeClient);
    }

    public Map<String, OnBridgeCallback> getCallbacks() {
        return callbacks;
    }

    public void setOnLoadJSListener(BridgeWebViewClient.OnLoadJSListener listener) {
        bridgeClient.setOnLoadJSListener(listener);
    }

    /**
     * 回复页面的一次调用（responseId 为页面请求的 callbackId）
     */
    public void sendResponse(JSResponse response) {
        dispatch(gson.toJson(response));
    }

    public void sendResponse(Object data, String callbackId) {
        JSResponse response = new JSResponse();
        response.setResponseId(callbackId);
        response.setMethod("success");
        // String data is passed as is, and other data goes as its JSON text; for example, a map
        // with a=1 becomes the string {"a":1}.
        response.setResponseData(data instanceof String ? (String) data : gson.toJson(data));
        sendResponse(response);
    }

    @Override
    public void sendToWeb(Object data) {
        sendToWeb(data, null);
    }

    @Override
    public void sendToWeb(Object data, OnBridgeCallback callBack) {
        StringBuilder msg = new StringBuilder("{\"data\":").append(gson.toJson(data));
        if (callBack != null) {
            // The counter plus the current time keeps ids distinct; for example, the third
            // registration gives java_cb_3_ followed by the millisecond time.
            String callbackId = "java_cb_" + uniqueId.incrementAndGet() + "_" + System.currentTimeMillis();
            callbacks.put(callbackId, callBack);
            msg.append(",\"callbackId\":").append(gson.toJson(callbackId));
        }
        // The result has the shape {"data":<json>} or {"data":<json>,"callbackId":"…"}.
        dispatch(msg.append('}').toString());
    }

    /**
     * 调用页面中名为 handlerName 的函数，参数按 JSON 传入
     */
    @Override
    public void sendToWeb(String handlerName, Object... data) {
        // The window.f && guard makes a call to an undefined function do nothing. handlerName
        // becomes script text as written, so it must be a name the page defines. For example,
        // ("onPay", 1, "ok") gives window.onPay && window.onPay(1,"ok");
        StringBuilder js = new StringBuilder("window.").append(handlerName).append(" && window.").append(handlerName).append('(');
        for (int i = 0; i < data.length; i++) {
            if (i > 0) js.append(',');
            js.append(gson.toJson(data[i]));
        }
        evaluate(js.append(");").toString());
    }

    private void dispatch(String json) {
        evaluate("window.WebViewJavascriptBridge && window.WebViewJavascriptBridge._handleMessageFromNative(" + json + ");");
    }

    private void evaluate(String script) {
        // U+2028 and U+2029 are escaped because JavaScript source can treat them as line
        // terminators, which would break a string literal.
        final String js = script.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        Runnable run = new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(js, null);
            }
        };
        // WebView must be used on the main thread. On it the script runs at once, keeping call
        // order; from other threads it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    /**
     * 以 "android" 名加到页面的 Java 对象的基类：接收页面对 Java 消息的回复，以及页面的 send 调用
     */
    public abstract static class BaseJavascriptInterface {
        private final Map<String, OnBridgeCallback> callbacks;

        public BaseJavascriptInterface(Map<String, OnBridgeCallback> callbacks) {
            this.callbacks = callbacks;
        }

        @JavascriptInterface
        public String send(String data, String callbackId) {
            // callbackId is not used. The returned string goes back synchronously as the result of
            // the page's call.
            return send(data);
        }

        /**
         * 页面回复 sendToWeb(data, callBack) 发出的消息
         */
        @JavascriptInterface
        public void response(String data, String responseId) {
            if (responseId == null) return;
            // Removing the entry makes each callback fire at most once; a repeated or unknown id
            // does nothing.
            OnBridgeCallback callback = callbacks.remove(responseId);
            if (callback != null) callback.onCallBack(data);
        }

        public abstract String send(String data);
    }
}
