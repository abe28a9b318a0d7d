/*
 * Request arguments set once by the constructor: the caller's member id and token, a page number
 * and a second member id.
 */
package com.zennolia.app.school.entity.request;

/**
 * 订阅列表请求参数
 */
public class RssListParams extends ParamModel {
    private int memberId;
    private String token;
    private int page;
    private int visitMemberId;

    /**
     * Nothing is checked here, so a null token or a zero page is kept exactly as given.
     */
    public RssListParams(int memberId, String token, int page, int visitMemberId) {
        this.memberId = memberId;
        this.token = token;
        this.page = page;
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

    public int getVisitMemberId() {
        return visitMemberId;
    }
}
