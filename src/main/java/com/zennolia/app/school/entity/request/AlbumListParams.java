/*
 * Request holder for an album-list call: the constructor sets all four fields, and the accessors
 * read or replace them without checks. Extending the empty ParamModel adds no members.
 */
package com.zennolia.app.school.entity.request;

/**
 * 专辑列表请求参数
 */
public class AlbumListParams extends ParamModel {
    private int memberId;
    private String token;
    private int visitMemberId;
    /**
     * Stored as given with no lower bound, so page numbering follows whatever the caller uses.
     */
    private int page;

    public AlbumListParams(int memberId, String token, int visitMemberId, int page) {
        this.memberId = memberId;
        this.token = token;
        this.visitMemberId = visitMemberId;
        this.page = page;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getVisitMemberId() {
        return visitMemberId;
    }

    public void setVisitMemberId(int visitMemberId) {
        this.visitMemberId = visitMemberId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
