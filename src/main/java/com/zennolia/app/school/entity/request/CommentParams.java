/*
 * Request holder for a comment call. The five-argument constructor leaves commentTime at 0, while
 * the six-argument form sets it; both set the other fields the same way. toString prints every
 * field, the token included.
 */
package com.zennolia.app.school.entity.request;

public class CommentParams extends ParamModel {
    private int memberId;
    private String token;
    private int worksId;
    private String comment;
    private String commentType;
    /**
     * An int that stays 0 when the shorter constructor is used, so 0 is what readers see when no
     * time was given.
     */
    private int commentTime;

    /**
     * Used when no time value is supplied.
     */
    public CommentParams(int memberId, String token, int worksId, String comment, String commentType) {
        this.memberId = memberId;
        this.token = token;
        this.worksId = worksId;
        this.comment = comment;
        this.commentType = commentType;
    }

    public CommentParams(int memberId, String token, int worksId, String comment, String commentType, int commentTime) {
        this.memberId = memberId;
        this.token = token;
        this.worksId = worksId;
        this.comment = comment;
        this.commentType = commentType;
        this.commentTime = commentTime;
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

    public int getWorksId() {
        return worksId;
    }

    public void setWorksId(int worksId) {
        this.worksId = worksId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public int getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(int commentTime) {
        this.commentTime = commentTime;
    }

    @Override
    public String toString() {
        // Wraps commentTime in single quotes even though it is an int, so the default prints as
        // commentTime='0'. Any log that receives this string also receives the token value.
        return "CommentParams{" +
                "memberId=" + memberId +
                ", token='" + token + '\'' +
                ", worksId=" + worksId +
                ", comment='" + comment + '\'' +
                ", commentType='" + commentType + '\'' +
                ", commentTime='" + commentTime + '\'' +
                '}';
    }
}
