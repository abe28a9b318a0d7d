/*
 * Request arguments for search history: a member id, a token and a type string, each set only by
 * the constructor.
 */
package com.zennolia.app.school.entity.request;

/**
 * 搜索历史请求参数
 */
public class SearchHistoryParams extends ParamModel {
    private int memberId;
    private String token;
    private String type;

    /**
     * The type string is kept verbatim; no allowed values are enforced here.
     */
    public SearchHistoryParams(int memberId, String token, String type) {
        this.memberId = memberId;
        this.token = token;
        this.type = type;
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
}
