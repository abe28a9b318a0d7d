/*
 * Requests one page of a list filtered by a type string for visitMemberId, next to the memberId
 * and token pair used across these request classes. The constructor takes type before page, unlike
 * FansFocusListParams.
 */
package com.zennolia.app.school.entity.request;

/**
 * 收藏列表请求参数
 */
public class FavoriteListParams extends ParamModel {
    private int memberId;
    private String token;
    private String type;
    private int page;
    private int visitMemberId;

    public FavoriteListParams(int memberId, String token, String type, int page, int visitMemberId) {
        this.memberId = memberId;
        this.token = token;
        this.type = type;
        this.page = page;
        this.visitMemberId = visitMemberId;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public int getPage() {
        return page;
    }

    public int getVisitMemberId() {
        return visitMemberId;
    }
}
