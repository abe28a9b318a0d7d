package com.zennolia.app.school.modules.classdetail.entity;

import java.io.Serializable;

public class PublishCompleteBean implements Serializable {
    private String msg;
    private int code;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
