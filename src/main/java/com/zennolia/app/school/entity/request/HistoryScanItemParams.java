/*
 * Request holder carrying a member id, a token and a String visitId, with constructors for no
 * fields, visitId only, or all three.
 */
package com.zennolia.app.school.entity.request;

/**
 * 浏览历史条目请求参数
 */
public class HistoryScanItemParams extends ParamModel {
    private int memberId;
    private String token;
    /**
     * A String here, unlike the int visitId in MemberWorksListParams, so int ids must be turned
     * into text before they are passed in.
     */
    private String visitId;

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

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public HistoryScanItemParams() {
    }

    /**
     * Leaves memberId at 0 and token null; set them afterwards if the request needs them.
     */
    public HistoryScanItemParams(String visitId) {
        this.visitId = visitId;
    }

    public HistoryScanItemParams(int memberId, String token, String visitId) {
        this.memberId = memberId;
        this.token = token;
        this.visitId = visitId;
    }

    @Override
    public String toString() {
        // Includes the token value verbatim.
        return "HistoryScanItemParams{" +
                "memberId=" + memberId +
                ", token='" + token + '\'' +
                ", visitId='" + visitId + '\'' +
                '}';
    }
}
