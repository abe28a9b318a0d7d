/*
 * Wraps the Jiguang JAnalytics SDK in one lazily created singleton plus static helpers.
 * getInstance builds the only instance when Holder is first touched, capturing the application
 * context then. initStats, the crash-log switches and EventStatistics use that captured context,
 * while the page, register, login and typed-event methods use the context the caller passes. Each
 * event method builds one SDK event object, attaches key/value extras and hands it to
 * JAnalyticsInterface.onEvent. getAppKey reads and length-checks the app key from manifest
 * meta-data without touching the singleton.
 */
package com.zennolia.app.school.base.jiguang;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import cn.jiguang.analytics.android.api.BrowseEvent;
import cn.jiguang.analytics.android.api.CalculateEvent;
import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.Currency;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.LoginEvent;
import cn.jiguang.analytics.android.api.PurchaseEvent;
import cn.jiguang.analytics.android.api.RegisterEvent;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.modules.webview.WebViewCacheManager;

import java.util.Map;

public class StatsConfig {
    /**
     * Meta-data key that getAppKey looks up in the application's manifest meta-data.
     */
    public static final String KEY_APP_KEY = "JPUSH_APPKEY";
    private Context mContext;

    private StatsConfig() {

        // Copies the reference held in CDApplication.context at construction; mContext is never
        // reassigned, so if that field is still null at the first getInstance call, every
        // mContext-based method gets null.
        mContext = CDApplication.context;
    }

    public static StatsConfig getInstance() {
        // Holder is loaded on first access and JVM class initialization runs once under a lock, so
        // concurrent first calls still share one instance.
        return Holder.instance;
    }

    /**
     * 初始化 Stats SDK
     */
    public void initStats() {
        // Debug mode is switched on unconditionally, before init, in every build that calls this.
        JAnalyticsInterface.setDebugMode(true);
        JAnalyticsInterface.init(mContext);
    }

    /**
     * 开启 CrashLog 收集，可选调用
     */
    public void openCrashLog() {
        // Uses the singleton's captured context; closeCrashLog undoes this with the same context.
        JAnalyticsInterface.initCrashHandler(mContext);
    }

    /**
     * 关闭 CrashLog 收集，可选调用
     */
    public void closeCrashLog() {
        JAnalyticsInterface.stopCrashHandler(mContext);
    }

    /**
     * 页面访问统计功能，记录用户访问路径
     *
     * @param context
     * @param pageName
     */
    public void onPageStart(Context context, String pageName) {
        JAnalyticsInterface.onPageStart(context, pageName);
    }

    public void onPageEnd(Context context, String pageName) {
        JAnalyticsInterface.onPageEnd(context, pageName);
    }

    /**
     * 向极光发送统计用户注册信息
     *
     * @param context
     * @param extra
     */
    public void onRegisterEvent(Context context, Map<String, String> extra) {
        // The method label is fixed to "RegisterMethod" and success is always true; only the extra
        // pairs vary. A null extra map throws NullPointerException at entrySet before any event is
        // sent.
        RegisterEvent event = new RegisterEvent("RegisterMethod", true);
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            event.addKeyValue(entry.getKey(), entry.getValue());
        }
        JAnalyticsInterface.onEvent(context, event);
    }

    /**
     * Static counterpart where the caller picks the label and success flag, and extras go in
     * through one addExtMap call instead of a loop.
     */
    public static void onRegisterEvent(Context context, String registerMethod, boolean registerSuccess, Map<String, String> extra) {
        RegisterEvent Event = new RegisterEvent()
                .setRegisterMethod(registerMethod)
                .setRegisterSuccess(registerSuccess)
                .addExtMap(extra);

        JAnalyticsInterface.onEvent(context, Event);
    }

    /**
     * 向极光发送统计用户登录信息
     *
     * @param context
     * @param extra
     */
    public void onLoginEvent(Context context, Map<String, String> extra) {
        // 清除webView缓存
        WebViewCacheManager.clearWebViewCache();

        // Built only after the web view cache has been cleared, so every call of this overload has
        // that side effect, which the static overload lacks. The label "AccountLogin" and success
        // true are fixed.
        LoginEvent event = new LoginEvent("AccountLogin", true);
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            event.addKeyValue(entry.getKey(), entry.getValue());
        }
        JAnalyticsInterface.onEvent(context, event);
    }

    public static void onLoginEvent(Context context, String loginMethod, boolean loginSuccess, Map<String, String> extra) {
        LoginEvent loginEvent = new LoginEvent()
                .setLoginMethod(loginMethod)
                .setLoginSuccess(loginSuccess)
                .addExtMap(extra);

        JAnalyticsInterface.onEvent(context, loginEvent);
    }

    /**
     * 统计购买事件
     *
     * @param context
     * @param extra
     */
    public static void onPurchaseEvent(Context context, Map<String, String> extra) {
        // Every purchase field is a literal here: goods id, name, price 300 in CNY, success, type
        // and count 1; only the extra pairs come from the caller.
        PurchaseEvent event = new PurchaseEvent("test_purchaseGoodsID", "篮球", 300d, true, Currency.CNY, "sport", 1);

        for (Map.Entry<String, String> entry : extra.entrySet()) {
            event.addKeyValue(entry.getKey(), entry.getValue());
        }
        JAnalyticsInterface.onEvent(context, event);
    }

    public static void onPurchaseEvent(Context context, String purchaseGoodsid,
                                       String purchaseGoodsname,
                                       double purchasePrice,
                                       boolean purchaseSuccess,
                                       Currency purchaseCurrency,
                                       String purchaseGoodstype,
                                       int purchaseGoodsCount,
                                       Map<String, String> extra) {
        // Each setter returns the event, so the chain yields one fully populated PurchaseEvent
        // before it is sent.
        PurchaseEvent purchaseEvent = new PurchaseEvent()
                .setPurchaseGoodsid(purchaseGoodsid)
                .setPurchaseGoodsname(purchaseGoodsname)
                .setPurchasePrice(purchasePrice)
                .setPurchaseSuccess(purchaseSuccess)
                .setPurchaseCurrency(purchaseCurrency)
                .setPurchaseGoodstype(purchaseGoodstype)
                .setPurchaseGoodsCount(purchaseGoodsCount)
                .addExtMap(extra);

        JAnalyticsInterface.onEvent(context, purchaseEvent);
    }

    //浏览事件
    public static void onBrowseEvent(Context context, String browseId,
                                     String browseName,
                                     String browseType,
                                     float browseDuration,
                                     Map<String, String> extra) {
        BrowseEvent browseEvent = new BrowseEvent()
                .setBrowseId(browseId)
                .setBrowseName(browseName)
                .setBrowseType(browseType)
                .setBrowseDuration(browseDuration)
                .addExtMap(extra);

        JAnalyticsInterface.onEvent(context, browseEvent);
    }

    //自定义计算事件
    public static void onCalculateEvent(Context context, String eventId, double eventValue, Map<String, String> extra) {
        CalculateEvent calculateEvent = new CalculateEvent()
                .setEventId(eventId)
                .setEventValue(eventValue)
                .addExtMap(extra);

        JAnalyticsInterface.onEvent(context, calculateEvent);
    }

    //自定义计数事件
    public static void onCountEvent(Context context, String eventId, Map<String, String> extra) {
        CountEvent countEvent = new CountEvent()
                .setEventId(eventId)
                .addExtMap(extra);

        JAnalyticsInterface.onEvent(context, countEvent);
    }

    /**
     * Returns null unless the meta-data holds a String of exactly 24 characters under KEY_APP_KEY.
     * Example: a 24-character value comes back as is, while a 23-character value, a missing key or
     * missing meta-data all yield null.
     */
    public static String getAppKey(Context context) {
        String appkey = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = null;
            if (null != applicationInfo) {
                metaData = applicationInfo.metaData;
            }
            if (null == metaData) {
                return null;
            }
            // Bundle.getString returns null for a missing key or a non-String value.
            appkey = metaData.getString(KEY_APP_KEY);
            if (null == appkey) {
                return null;
            }
            // 有效的 Appkey 长度为 24
            if (appkey.length() != 24) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged; the method falls through with appkey still null.
            Log.e("StatsConfig", e.getMessage());
        }
        // Reached only with a validated 24-character key, or after the exception with appkey null.
        return appkey;
    }

    /**
     * 事件统计
     *
     * @param EventTitie
     * @param value
     */
    public void EventStatistics(String EventTitie, String value) {

            /*自定义计数事件*/
        CountEvent event = new CountEvent(EventTitie);
        // EventTitie becomes the event id and the single value is stored under the fixed key
        // "Android"; the event goes out with the singleton's captured context, not a caller's.
        event.addKeyValue("Android", value);
        JAnalyticsInterface.onEvent(mContext, event);
    }

    /**
     * Its static field is initialized only when getInstance first reads it.
     */
    private static class Holder {
        private static StatsConfig instance = new StatsConfig();
    }
}
