/*
 * Holds a response with code, msg and data listing categories, each with an id, a name and a
 * select value stored as a String.
 */
package com.zennolia.app.school.modules.homework.entity;

import java.io.Serializable;
import java.util.List;

public class OfficialDraftTypeBean implements Serializable {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String cat_id;
            private String cat_name;
            /**
             * select is a String rather than a boolean, so any check of it works on its text, and
             * it is null when unset.
             */
            private String select;

            public String getCat_id() {
                return cat_id;
            }

            public String getCat_name() {
                return cat_name;
            }

            public String getSelect() {
                return select;
            }
        }
    }
}
