/*
 * Request arguments for a paged visitor list: member id, token and page, each set once by the
 * constructor and never changed.
 */
package com.zennolia.app.school.entity.request;

/**
 * 访客列表请求参数
 */
public class VisitListParams extends ParamModel {
    private int memberId;
    private String token;
    private int page;

    /**
     * The page is stored as given; zero or negative values are not rejected.
     */
    public VisitListParams(int memberId, String token, int page) {
        this.memberId = memberId;
        this.token = token;
        this.page = page;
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
}
