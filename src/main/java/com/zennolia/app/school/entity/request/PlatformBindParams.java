/*
 * Carries a platformId, and optionally a platformIdentifier, with a member id and token; the two
 * constructors differ only in that last value.
 */
package com.zennolia.app.school.entity.request;

/**
 * 第三方平台绑定请求参数
 */
public class PlatformBindParams extends ParamModel {
    private int memberId;
    private String token;
    private int platformId;
    private String platformIdentifier;

    /**
     * platformIdentifier stays unassigned here, so getPlatformIdentifier returns null for objects
     * made with this constructor.
     */
    public PlatformBindParams(int memberId, String token, int platformId) {
        this.memberId = memberId;
        this.token = token;
        this.platformId = platformId;
    }

    public PlatformBindParams(int memberId, String token, int platformId, String platformIdentifier) {
        this.memberId = memberId;
        this.token = token;
        this.platformId = platformId;
        this.platformIdentifier = platformIdentifier;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getPlatformIdentifier() {
        return platformIdentifier;
    }
}
