/*
 * Bundles a member id and token with a second member id, visitMemberId, and a type string; all
 * four are set by the constructor and afterwards only read through getters.
 */
package com.zennolia.app.school.entity.request;

/**
 * 作者信息请求参数
 */
public class AuthorInfoParams extends ParamModel {
    private int memberId;
    private String token;
    private int visitMemberId;
    private String type;

    public AuthorInfoParams(int memberId, String token, int visitMemberId, String type) {
        this.memberId = memberId;
        this.token = token;
        this.visitMemberId = visitMemberId;
        this.type = type;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public int getVisitMemberId() {
        return visitMemberId;
    }

    public String getType() {
        return type;
    }
}
