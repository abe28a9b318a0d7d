/*
 * Holds a login response: code, msg, and data whose info is the signed-in UserEntity. getData must
 * be non-null before getInfo is called on it.
 */
package com.zennolia.app.school.modules.login.entity;

import com.zennolia.app.school.entity.response.member.UserEntity;

import java.io.Serializable;

public class LoginBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private UserEntity info;

        public UserEntity getInfo() {
            return info;
        }
    }
}
