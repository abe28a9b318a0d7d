/*
 * Response envelope for a list of works: a numeric code, a message and a list of DataBean entries.
 * Each entry describes one work through its class, task, reader, author, reading counts, read flag
 * and lyric text. All state is private and reached only through getters and setters.
 */
package com.zennolia.app.school.modules.classdetail.entity;

import com.zennolia.app.school.base.BaseBean;

import java.util.List;

public class WorksBean extends BaseBean{

    private int code;
    private String msg;
    /**
     * getData returns null until setData is called or the value is filled in, so check it before
     * iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each DataBean keeps a reference to its enclosing WorksBean and
     * can only be created through an instance of it.
     */
    public class DataBean {

        private int class_id;
        private int class_read_num;
        private String class_name;
        private String subheading;
        private String cover_img;
        private String create_time;
        /**
         * Kept as a String, unlike the int duration in TopWorksInfo.TopWorks, so it needs parsing
         * before any arithmetic.
         */
        private String duration;
        private int task_id;
        private String task_name;
        private String reader_name;
        private String author;
        private int read_num;
        /**
         * Exposed through two getters, isIs_read and is_read, which return the same value.
         */
        private boolean is_read;
        private String muse_id;
        private String lyric_text;
        private String lyric_source;
        private String homework_id;

        public String getSubheading() {
            return subheading;
        }

        public void setSubheading(String subheading) {
            this.subheading = subheading;
        }

        public int getClass_id() {
            return class_id;
        }

        /**
         * Returns this so calls can be chained, as in bean.setClass_id(3).setClass_read_num(10).
         * Only this setter and setClass_read_num return this; every other setter returns void.
         */
        public DataBean setClass_id(int class_id) {
            this.class_id = class_id;
            return this;
        }

        public int getClass_read_num() {
            return class_read_num;
        }

        /**
         * class_read_num and read_num are separate fields, so setting one leaves the other
         * unchanged.
         */
        public DataBean setClass_read_num(int class_read_num) {
            this.class_read_num = class_read_num;
            return this;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        /**
         * Reads the same field as is_read(), so either getter gives the same result.
         */
        public boolean isIs_read() {
            return is_read;
        }

        public String getMuse_id() {
            return muse_id;
        }

        public void setMuse_id(String muse_id) {
            this.muse_id = muse_id;
        }

        public String getLyric_text() {
            return lyric_text;
        }

        public void setLyric_text(String lyric_text) {
            this.lyric_text = lyric_text;
        }

        public String getLyric_source() {
            return lyric_source;
        }

        public void setLyric_source(String lyric_source) {
            this.lyric_source = lyric_source;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public String getHomework_id() {
            return homework_id;
        }

        public void setHomework_id(String homework_id) {
            this.homework_id = homework_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getTask_name() {
            return task_name;
        }

        public void setTask_name(String task_name) {
            this.task_name = task_name;
        }

        public int getTask_id() {
            return task_id;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public String getReader_name() {
            return reader_name;
        }

        public void setReader_name(String reader_name) {
            this.reader_name = reader_name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getRead_num() {
            return read_num;
        }

        public void setRead_num(int read_num) {
            this.read_num = read_num;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        /**
         * Returns the same field as isIs_read, and setIs_read is the only setter for it.
         */
        public boolean is_read() {
            return is_read;
        }

        public void setIs_read(boolean is_read) {
            this.is_read = is_read;
        }
    }
}
