/*
 * Request holder with three construction forms: empty, member and token only (userConfig and
 * status stay null), or all four fields. The setters let a caller fill the rest after
 * construction.
 */
package com.zennolia.app.school.entity.request;

public class ConfigParams extends ParamModel {
    private int memberId;
    private String token;
    /**
     * Null unless the four-argument constructor or setUserConfig assigns it.
     */
    private String userConfig;
    /**
     * Kept as a String, so any status text passes through without checking.
     */
    private String status;

    public ConfigParams() {
    }

    public ConfigParams(int memberId, String token) {
        this.token = token;
        this.memberId = memberId;
    }

    public ConfigParams(int memberId, String token, String userConfig, String status) {
        this.memberId = memberId;
        this.token = token;
        this.userConfig = userConfig;
        this.status = status;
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

    public String getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(String userConfig) {
        this.userConfig = userConfig;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
