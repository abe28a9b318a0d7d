/*
 * Holds a reply whose data object wraps a list of reading tasks. Each TaskListBean carries class,
 * task, reader and author details, mostly as strings. Only class_name and class_id can be changed
 * once the object is filled.
 */
package com.zennolia.app.school.modules.classdetail.entity;

import java.io.Serializable;
import java.util.List;

public class WorksBean2 implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<TaskListBean> task_list;

        public List<TaskListBean> getTask_list() {
            return task_list;
        }

        /**
         * One task; all of its ids (class_id, homework_id, task_id, muse_id) are strings.
         */
        public static class TaskListBean implements Serializable {
            private String class_name;
            private String class_id;
            /**
             * The getter for this field is isIs_read, named after the field; it reads false when
             * unset.
             */
            private boolean is_read;
            private String create_time;
            private String task_name;
            private String reader_name;
            private String author;
            private String subheading;
            /**
             * read_num is a String, so counting or sorting by it needs a parse first.
             */
            private String read_num;
            private String homework_id;
            private String task_id;
            private String muse_id;
            private String lyric_text;
            private String lyric_source;
            private String cover_img;

            public boolean isIs_read() {
                return is_read;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getTask_name() {
                return task_name;
            }

            public String getReader_name() {
                return reader_name;
            }

            public String getAuthor() {
                return author;
            }

            public String getSubheading() {
                return subheading;
            }

            public String getRead_num() {
                return read_num;
            }

            public String getHomework_id() {
                return homework_id;
            }

            public String getTask_id() {
                return task_id;
            }

            public String getMuse_id() {
                return muse_id;
            }

            public String getLyric_text() {
                return lyric_text;
            }

            public String getLyric_source() {
                return lyric_source;
            }

            public String getCover_img() {
                return cover_img;
            }

            public String getClass_name() {
                return class_name;
            }

            public String getClass_id() {
                return class_id;
            }

            /**
             * These two setters are the only writers in the class; every other field keeps its
             * populated value.
             */
            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }
        }
    }
}
