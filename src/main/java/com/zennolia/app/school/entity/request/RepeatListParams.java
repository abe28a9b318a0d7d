/*
 * Bundles a worksId and a page number with a member id and token, all set in the constructor;
 * worksId and page are adjacent ints, so a swapped call compiles silently.
 */
package com.zennolia.app.school.entity.request;

/**
 * 重复作品列表请求参数
 */
public class RepeatListParams extends ParamModel {
    private int memberId;
    private String token;
    private int worksId;
    private int page;

    public RepeatListParams(int memberId, String token, int worksId, int page) {
        this.memberId = memberId;
        this.token = token;
        this.worksId = worksId;
        this.page = page;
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
}
