/*
 * Wipes the app's WebView state in one static call: cookies, Web Storage data, saved form data and
 * two cache folders on disk. The steps run in order inside a single try, so a step that throws
 * skips every step after it.
 */
package com.zennolia.app.school.modules.webview;

import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebViewDatabase;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.util.StorageCleanUtils;

import java.io.File;

/**
 * 清除网页的缓存、Cookie、本地存储和表单数据（切换账号时）
 */
public class WebViewCacheManager {

    public static void clearWebViewCache() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            // Writes the cookie store to disk right away, so the removal persists even if the app
            // stops soon after.
            cookieManager.flush();
            WebStorage.getInstance().deleteAllData();
            WebViewDatabase.getInstance(CDApplication.getIntance()).clearFormData();
            File cache = new File(CDApplication.getIntance().getCacheDir(), "WebView");
            StorageCleanUtils.deleteFolderFile(cache.getPath(), true);
            File appWebView = new File(CDApplication.getIntance().getDataDir(), "app_webview");
            StorageCleanUtils.deleteFolderFile(new File(appWebView, "Cache").getPath(), true);
        } catch (Exception ignored) {
            // 系统没有 WebView 时没有缓存可清
        }
    }
}
