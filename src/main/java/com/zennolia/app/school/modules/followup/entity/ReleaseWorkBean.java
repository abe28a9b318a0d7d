/*
 * Holds a reply's code, message and data, where data is a single string. There are no setters, so
 * unset values read as 0 or null.
 */
package com.zennolia.app.school.modules.followup.entity;

import java.io.Serializable;

public class ReleaseWorkBean implements Serializable {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
