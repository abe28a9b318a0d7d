// Stand-in for JAnalytics' login event (cn.jiguang.analytics.android.api).
package cn.jiguang.analytics.android.api;

public class LoginEvent extends Event<LoginEvent> {
    public LoginEvent() {
    }

    public LoginEvent(String method, boolean success) {
        setLoginMethod(method).setLoginSuccess(success);
    }

    public LoginEvent setLoginMethod(String method) { return put("method", method); }
    public LoginEvent setLoginSuccess(boolean success) { return put("success", success); }
}
