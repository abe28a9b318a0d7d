/*
 * Holds a list of task entries, each a DataBean of string fields with getters only; the class has
 * no constructor or setters, so every value must be filled in from outside the class.
 */
package com.zennolia.app.school.entity21;

import java.util.List;

/**
 * 已点诗篇列表
 */
public class MytaskBean {
    /**
     * Never assigned in this class, so getData returns null until the field is filled from
     * outside; callers should check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String task_id;
        private String task_name;
        private String author;
        private String reader_name;
        private String duration;
        private String read_num;

        public String getTask_id() {
            return task_id;
        }

        public String getTask_name() {
            return task_name;
        }

        public String getAuthor() {
            return author;
        }

        public String getReader_name() {
            return reader_name;
        }

        public String getDuration() {
            return duration;
        }

        public String getRead_num() {
            return read_num;
        }
    }
}
