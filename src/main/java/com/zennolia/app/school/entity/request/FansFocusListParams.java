/*
 * Asks for one page of a list using a member id and token, a page number, a type string and
 * visitMemberId. The constructor takes page before type, the reverse of FavoriteListParams, though
 * a swap fails to compile because page is an int and type a String.
 */
package com.zennolia.app.school.entity.request;

/**
 * 粉丝/关注列表请求参数
 */
public class FansFocusListParams extends ParamModel {
    private int memberId;
    private String token;
    private int page;
    private String type;
    private int visitMemberId;

    public FansFocusListParams(int memberId, String token, int page, String type, int visitMemberId) {
        this.memberId = memberId;
        this.token = token;
        this.page = page;
        this.type = type;
        this.visitMemberId = visitMemberId;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public int getPage() {
        return page;
    }

    public String getType() {
        return type;
    }

    public int getVisitMemberId() {
        return visitMemberId;
    }
}
