package com.zennolia.app.school.modules.homework.entity;

import java.io.Serializable;

public class HomeWorkDraftBean implements Serializable {
    private int code;
    private HomeWorkDraftBean.DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public HomeWorkDraftBean.DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean implements Serializable {
        private String list;
        private int count;

        public String getList() {
            return list;
        }

        public int getCount() {
            return count;
        }
    }
}
