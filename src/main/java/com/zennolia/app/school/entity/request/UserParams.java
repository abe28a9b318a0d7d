/*
 * Minimal request arguments, just a member id and its token, fixed at construction with no setters
 * or checks.
 */
package com.zennolia.app.school.entity.request;

/**
 * 用户请求参数
 */
public class UserParams extends ParamModel {
    private int memberId;
    private String token;

    public UserParams(int memberId, String token) {
        this.memberId = memberId;
        this.token = token;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }
}
