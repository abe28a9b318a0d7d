/*
 * Reply with a status code and a message; both are read-only and stay 0 or null when unset.
 */
package com.zennolia.app.school.main.entity;

/**
 * 自动签到结果
 */
public class AutoSignBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
