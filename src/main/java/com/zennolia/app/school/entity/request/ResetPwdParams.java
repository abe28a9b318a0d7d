/*
 * Bundles new and old passwords with a member id and token. The constructor takes newPwd before
 * oldPwd, and as both are Strings a reversed call compiles and swaps them.
 */
package com.zennolia.app.school.entity.request;

/**
 * 修改密码请求参数
 */
public class ResetPwdParams extends ParamModel {
    private int memberId;
    private String token;
    private String newPwd;
    private String oldPwd;

    public ResetPwdParams(int memberId, String token, String newPwd, String oldPwd) {
        this.memberId = memberId;
        this.token = token;
        this.newPwd = newPwd;
        this.oldPwd = oldPwd;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public String getOldPwd() {
        return oldPwd;
    }
}
