/*
 * Pairs an email address with a member id and token, set once in the constructor; getters return
 * them unchanged, and a null email is stored as given.
 */
package com.zennolia.app.school.entity.request;

/**
 * 发送邮件请求参数
 */
public class EmailParams extends ParamModel {
    private int memberId;
    private String token;
    private String email;

    public EmailParams(int memberId, String token, String email) {
        this.memberId = memberId;
        this.token = token;
        this.email = email;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }
}
