/*
 * Carries feedback text, a feed_title and an annex string with a member id and token. The
 * constructor takes feedback before feed_title, and because both are Strings a swapped call still
 * compiles and sends them reversed.
 */
package com.zennolia.app.school.entity.request;

/**
 * 意见反馈请求参数
 */
public class FeedbackParams extends ParamModel {
    private int memberId;
    private String token;
    private String feedback;
    private String feed_title;
    private String annex;

    public FeedbackParams(int memberId, String token, String feedback, String feed_title, String annex) {
        this.memberId = memberId;
        this.token = token;
        this.feedback = feedback;
        this.feed_title = feed_title;
        this.annex = annex;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getFeed_title() {
        return feed_title;
    }

    public String getAnnex() {
        return annex;
    }
}
