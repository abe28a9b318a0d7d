/*
 * Reply of a sign-in list: code, msg and a data object whose list holds SignBean entries, reached
 * as getData().getList().
 */
package com.zennolia.app.school.modules.studentsign.entity;

import java.io.Serializable;
import java.util.List;

public class SignListBean implements Serializable {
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
        /**
         * Left null by parsing when the reply has no list; the getter returns it as is.
         */
        private List<SignBean> list;

        public List<SignBean> getList() {
            return list;
        }
    }
}
