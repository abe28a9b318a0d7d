// Stand-in for JAnalytics' currency (cn.jiguang.analytics.android.api).
package cn.jiguang.analytics.android.api;

public enum Currency {
    CNY
}
