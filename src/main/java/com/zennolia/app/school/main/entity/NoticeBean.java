/*
 * Wraps a single DataBean of title, content and create_time strings; data has no setter and stays
 * null until filled from outside, so callers must check it.
 */
package com.zennolia.app.school.main.entity;

/**
 * 首页公告
 */
public class NoticeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String create_time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
