/*
 * Bundles a worksId, content text and an imgKey with a member id and token. The constructor sets
 * all five with content before imgKey, and as both are Strings their order must be kept.
 */
package com.zennolia.app.school.entity.request;

/**
 * 举报请求参数
 */
public class ReportParams extends ParamModel {
    private int memberId;
    private String token;
    private int worksId;
    private String content;
    private String imgKey;

    public ReportParams(int memberId, String token, int worksId, String content, String imgKey) {
        this.memberId = memberId;
        this.token = token;
        this.worksId = worksId;
        this.content = content;
        this.imgKey = imgKey;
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

    public String getContent() {
        return content;
    }
}
