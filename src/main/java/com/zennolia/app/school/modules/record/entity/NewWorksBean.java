/*
 * Carries one work's listing fields as plain strings, read and written only through the getter and
 * setter pairs below; nothing is checked, parsed or defaulted, so any field that is never set
 * stays null.
 */
package com.zennolia.app.school.modules.record.entity;

public class NewWorksBean {
    private String task_id;
    private String task_name;
    /**
     * Values such as read_num, create_time and duration are kept as text, so callers must parse
     * them and handle null or non-numeric values themselves.
     */
    private String read_num;
    private String cover_img;
    private String lyric_source;
    private String create_time;
    private String author;
    private String duration;
    private String example_url;
    private String reader_name;
    private String subheading;

    public String getSubheading() {
        return subheading;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public String getExample_url() {
        return example_url;
    }

    public void setExample_url(String example_url) {
        this.example_url = example_url;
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Accessor names keep the underscored field names, for example getTask_id for task_id and
     * getCover_img for cover_img, so renaming a field means renaming its pair of accessors as
     * well.
     */
    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getRead_num() {
        return read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getLyric_source() {
        return lyric_source;
    }

    public void setLyric_source(String lyric_source) {
        this.lyric_source = lyric_source;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
