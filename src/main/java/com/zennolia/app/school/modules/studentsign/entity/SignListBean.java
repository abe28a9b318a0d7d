package com.zennolia.app.school.modules.studentsign.entity;

import java.io.Serializable;

public class SignListBean implements Serializable {
    private int code;
    private SignListBean.DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public SignListBean.DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean implements Serializable {
        private String list;

        public String getList() {
            return list;
        }
    }
}
