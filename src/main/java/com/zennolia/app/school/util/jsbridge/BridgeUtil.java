/*
 * Reads text files from the app's assets and runs them in a WebView page by passing them as a
 * javascript: URL.
 */
package com.zennolia.app.school.util.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class BridgeUtil {
    /**
     * 页面一侧的桥脚本（assets 中）
     */
    public static final String BRIDGE_JS = "WebViewJavascriptBridgeAndroid_v2.js";

    /**
     * 在页面里执行 assets 中的脚本
     */
    public static void webViewLoadLocalJs(WebView view, String path) {
        String js = assetFile2Str(view.getContext(), path);
        // A missing or unreadable asset yields null, and nothing is run.
        if (js != null) {
            view.loadUrl("javascript:" + js);
        }
    }

    public static String assetFile2Str(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Bytes are collected first and decoded once, so UTF-8 characters split across reads
            // stay intact.
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return null;
        }
    }
}
