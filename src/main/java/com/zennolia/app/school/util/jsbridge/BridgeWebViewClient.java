/*
 * Forwards start, finish, error, SSL and render-process events to one optional listener set
 * through setOnLoadJSListener. Each callback checks for a null listener, and for SSL errors and a
 * lost render process, having no listener selects a default.
 */
package com.zennolia.app.school.util.jsbridge;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * BridgeWebView 默认的 WebViewClient：页面加载完注入桥脚本，并把加载事件转给 OnLoadJSListener
 */
public class BridgeWebViewClient extends WebViewClient {
    private OnLoadJSListener listener;

    public interface OnLoadJSListener {
        void onLoadStart();

        void onLoadFinished();

        void onReceivedSslError(SslErrorHandler handler, SslError error);

        void onReceivedError(WebResourceRequest request, WebResourceError error);

        boolean handleRenderProcessGone(WebView view, Object detail);
    }

    public void setOnLoadJSListener(OnLoadJSListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) listener.onLoadStart();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Injected on every finish because a newly loaded page starts without the script. The
        // injection is requested before onLoadFinished fires.
        BridgeUtil.webViewLoadLocalJs(view, BridgeUtil.BRIDGE_JS);
        if (listener != null) listener.onLoadFinished();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (listener != null) {
            // The listener takes over the decision and must itself call proceed or cancel on
            // handler.
            listener.onReceivedSslError(handler, error);
        } else {
            handler.cancel();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (listener != null) listener.onReceivedError(request, error);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Returning true tells WebView that the app has dealt with the lost renderer. Returning
        // false, which is also the default, lets the system end the app.
        if (listener != null) return listener.handleRenderProcessGone(view, detail);
        return super.onRenderProcessGone(view, detail);
    }
}
