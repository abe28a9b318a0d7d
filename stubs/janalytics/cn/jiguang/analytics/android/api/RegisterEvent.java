// Stand-in for JAnalytics' register event (cn.jiguang.analytics.android.api).
package cn.jiguang.analytics.android.api;

public class RegisterEvent extends Event<RegisterEvent> {
    public RegisterEvent() {
    }

    public RegisterEvent(String method, boolean success) {
        setRegisterMethod(method).setRegisterSuccess(success);
    }

    public RegisterEvent setRegisterMethod(String method) { return put("method", method); }
    public RegisterEvent setRegisterSuccess(boolean success) { return put("success", success); }
}
