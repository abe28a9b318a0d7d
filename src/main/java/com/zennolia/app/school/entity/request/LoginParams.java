/*
 * Carries userName, password and device_id, and also has getters for nickName, avatarUrl,
 * platformId and platformIdentifier.
 */
package com.zennolia.app.school.entity.request;

/**
 * 登录请求参数
 */
public class LoginParams extends ParamModel {
    private String userName;
    private String password;
    private String device_id;
    private String nickName;
    private String avatarUrl;
    private int platformId;
    private String platformIdentifier;

    /**
     * Sets only the three credential fields; nothing else in the class assigns the other four, so
     * they keep Java defaults of null for the Strings and 0 for platformId.
     */
    public LoginParams(String userName, String password, String device_id) {
        this.userName = userName;
        this.password = password;
        this.device_id = device_id;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getPlatformIdentifier() {
        return platformIdentifier;
    }
}
