/*
 * Holds a reply code, a message and a data object with a list of HomeWorkTaskBean and a count.
 * count is a separate field from the list, so it need not equal the list's size.
 */
package com.zennolia.app.school.modules.homework.entity;

import java.io.Serializable;
import java.util.List;

public class HomeWorkDraftBean implements Serializable {
    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean implements Serializable {
        private List<HomeWorkTaskBean> list;
        private int count;

        public List<HomeWorkTaskBean> getList() {
            return list;
        }

        public int getCount() {
            return count;
        }
    }
}
