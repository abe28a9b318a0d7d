/*
 * Wraps a list of entries that each hold one msg string. All three levels are Serializable and can
 * only be read through getters.
 */
package com.zennolia.app.school.modules.bookshare.entity;

import java.io.Serializable;
import java.util.List;

public class CourseTopDataBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListData> list;

        /**
         * Returns the stored list itself, which is null when nothing was filled.
         */
        public List<ListData> getList() {
            return list;
        }

        public static class ListData implements Serializable {
            private String msg;

            public String getMsg() {
                return msg;
            }
        }
    }
}
