/*
 * Request holder pairing memberId with a second member id and a token; all three are set at
 * construction and can be replaced by the setters.
 */
package com.zennolia.app.school.entity.request;

/**
 * 关注会员请求参数
 */
public class FocusMemberParams extends ParamModel {
    private int memberId;
    private int focusMemberId;
    private String token;

    /**
     * Argument order is memberId then focusMemberId; both are ints, so swapping them still
     * compiles.
     */
    public FocusMemberParams(int memberId, int focusMemberId, String token) {
        this.memberId = memberId;
        this.focusMemberId = focusMemberId;
        this.token = token;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getFocusMemberId() {
        return focusMemberId;
    }

    public void setFocusMemberId(int focusMemberId) {
        this.focusMemberId = focusMemberId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
