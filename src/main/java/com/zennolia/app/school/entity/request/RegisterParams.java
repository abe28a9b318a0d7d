/*
 * Gathers sign-up values (loginAccount, password, code, platformId, platformIdentifier, nickName
 * and avatarUrl), all required by the single constructor and only read afterwards.
 */
package com.zennolia.app.school.entity.request;

/**
 * 注册请求参数
 */
public class RegisterParams extends ParamModel {
    private String loginAccount;
    private String password;
    private String code;
    private int platformId;
    private String platformIdentifier;
    private String nickName;
    private String avatarUrl;

    /**
     * Six of the seven arguments are Strings, with platformId the only int, in fourth place; a
     * swap among the Strings compiles, so keep this order, and callers without platform data still
     * pass a value, such as null, for each slot.
     */
    public RegisterParams(String loginAccount, String password, String code, int platformId, String platformIdentifier, String nickName, String avatarUrl) {
        this.loginAccount = loginAccount;
        this.password = password;
        this.code = code;
        this.platformId = platformId;
        this.platformIdentifier = platformIdentifier;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getPassword() {
        return password;
    }

    public String getCode() {
        return code;
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getPlatformIdentifier() {
        return platformIdentifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
