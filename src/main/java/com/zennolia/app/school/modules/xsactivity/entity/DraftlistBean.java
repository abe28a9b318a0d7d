/*
 * Reply listing drafts: each DataBean holds a title, duration, creation time, author, reader name
 * and status, all strings read through getters.
 */
package com.zennolia.app.school.modules.xsactivity.entity;

import java.io.Serializable;
import java.util.List;

public class DraftlistBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String draft_title;
        /**
         * A string, so any arithmetic on it needs parsing first.
         */
        private String duration;
        private String create_time;
        private String author;
        private String reader_name;
        /**
         * Also a string, unlike the int status of SignBean.
         */
        private String status;

        public String getDraft_title() {
            return draft_title;
        }

        public String getDuration() {
            return duration;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAuthor() {
            return author;
        }

        public String getReader_name() {
            return reader_name;
        }

        public String getStatus() {
            return status;
        }
    }
}
