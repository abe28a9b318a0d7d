/*
 * Sends a placeName with a member id and token; the constructor sets them once, and placeName is
 * kept exactly as passed, null included.
 */
package com.zennolia.app.school.entity.request;

/**
 * 想去请求参数
 */
public class HopeToGoParams extends ParamModel {
    private int memberId;
    private String token;
    private String placeName;

    public HopeToGoParams(int memberId, String token, String placeName) {
        this.memberId = memberId;
        this.token = token;
        this.placeName = placeName;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public String getPlaceName() {
        return placeName;
    }
}
