/*
 * Targets one comment by int commentId along with a member id and token; the constructor fixes all
 * three and the getters return them unchanged.
 */
package com.zennolia.app.school.entity.request;

/**
 * 点赞评论请求参数
 */
public class LikeCommentParams extends ParamModel {
    private int memberId;
    private String token;
    private int commentId;

    public LikeCommentParams(int memberId, String token, int commentId) {
        this.memberId = memberId;
        this.token = token;
        this.commentId = commentId;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public int getCommentId() {
        return commentId;
    }
}
