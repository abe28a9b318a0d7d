/*
 * Holds a response with an int code, a msg string, and data whose cat_list groups HomeWorkTaskBean
 * lists under a category id and name. Only getters exist, so each field stays null or 0 unless it
 * is set from outside the class.
 */
package com.zennolia.app.school.modules.homework.entity;

import java.io.Serializable;
import java.util.List;

public class OfficialDraftContentBean implements Serializable {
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
        private List<CatListBean> cat_list;

        public List<CatListBean> getCat_list() {
            return cat_list;
        }

        /**
         * CatListBean is Serializable like the outer class, because serializing the whole response
         * fails if any object reachable from it is not serializable.
         */
        public static class CatListBean implements Serializable {
            private String cat_id;
            private List<HomeWorkTaskBean> task_list;
            private String cat_name;

            public String getCat_id() {
                return cat_id;
            }

            public List<HomeWorkTaskBean> getTask_list() {
                return task_list;
            }

            public String getCat_name() {
                return cat_name;
            }
        }
    }
}
