/*
 * Describes one page of comments for a works id, with page and pageSize taken as given; nothing
 * here checks their range, so zero or negative values reach the getters unchanged.
 */
package com.zennolia.app.school.entity.request;

/**
 * 评论列表请求参数
 */
public class CommentListParams extends ParamModel {
    private int memberId;
    private String token;
    private int worksId;
    private int page;
    private int pageSize;

    public CommentListParams(int memberId, String token, int worksId, int page, int pageSize) {
        this.memberId = memberId;
        this.token = token;
        this.worksId = worksId;
        this.page = page;
        this.pageSize = pageSize;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public int getWorksId() {
        return worksId;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }
}
