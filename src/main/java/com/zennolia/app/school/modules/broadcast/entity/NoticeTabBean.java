/*
 * Wraps a list of name and text pairs in one DataBean. Every level is Serializable and exposes
 * getters only.
 */
package com.zennolia.app.school.modules.broadcast.entity;

import java.io.Serializable;
import java.util.List;

public class NoticeTabBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String name;
            /**
             * Both name and text are plain strings with no checks, so either can be null.
             */
            private String text;

            public String getName() {
                return name;
            }

            public String getText() {
                return text;
            }
        }
    }
}
