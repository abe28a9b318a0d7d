/*
 * Describes a profile edit: name, sex, areaName, sign, a localAvatar flag and avatar, along with a
 * member id and token. Every value is set once by the single constructor and read back through
 * getters.
 */
package com.zennolia.app.school.entity.request;

/**
 * 修改用户信息请求参数
 */
public class ModifyUserInfoParams extends ParamModel {
    private int memberId;
    private String token;
    private String name;
    private String sex;
    private String areaName;
    private String sign;
    private boolean localAvatar;
    private String avatar;

    /**
     * name, sex, areaName, sign and avatar are all Strings, so a misordered call compiles
     * silently; localAvatar sits just before avatar in the argument list.
     */
    public ModifyUserInfoParams(int memberId, String token, String name, String sex, String areaName, String sign, boolean localAvatar, String avatar) {
        this.memberId = memberId;
        this.token = token;
        this.name = name;
        this.sex = sex;
        this.areaName = areaName;
        this.sign = sign;
        this.localAvatar = localAvatar;
        this.avatar = avatar;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getSign() {
        return sign;
    }

    public boolean isLocalAvatar() {
        return localAvatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
