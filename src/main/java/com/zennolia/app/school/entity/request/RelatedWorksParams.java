/*
 * Bundles a worksId, a methodId and a page with a member id and token. Those three are consecutive
 * ints, so the constructor order must be kept, since a swap compiles.
 */
package com.zennolia.app.school.entity.request;

/**
 * 相关作品请求参数
 */
public class RelatedWorksParams extends ParamModel {
    private int memberId;
    private String token;
    private int worksId;
    private int methodId;
    private int page;

    public RelatedWorksParams(int memberId, String token, int worksId, int methodId, int page) {
        this.memberId = memberId;
        this.token = token;
        this.worksId = worksId;
        this.methodId = methodId;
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

    public int getMethodId() {
        return methodId;
    }

    public int getPage() {
        return page;
    }
}
