/*
 * Holds mobile, newPassword and code with no member id or token; all three are Strings, so callers
 * must keep the constructor order, since a misordered call compiles silently.
 */
package com.zennolia.app.school.entity.request;

/**
 * 忘记密码请求参数
 */
public class ForgotPasswordParams extends ParamModel {
    private String mobile;
    private String newPassword;
    private String code;

    public ForgotPasswordParams(String mobile, String newPassword, String code) {
        this.mobile = mobile;
        this.newPassword = newPassword;
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getCode() {
        return code;
    }
}
