/*
 * Pairs an int code with data.msg; code reads 0 and data is null when never set, so callers check
 * data before calling getMsg.
 */
package com.zennolia.app.school.modules.bookshare.entity;

import java.io.Serializable;

public class CourseConfigBean implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
