/*
 * Holds code and msg with the UserEntity directly as data, one level shallower than LoginBean,
 * where the user sits under data.info.
 */
package com.zennolia.app.school.modules.login.entity;

import com.zennolia.app.school.entity.response.member.UserEntity;

import java.io.Serializable;

public class LoginBindPhoneBean implements Serializable {
    private int code;
    private String msg;
    private UserEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserEntity getData() {
        return data;
    }
}
