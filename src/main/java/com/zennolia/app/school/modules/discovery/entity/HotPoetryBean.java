/*
 * Holds one popular-task record as plain fields with accessors and no logic. It is Serializable
 * and is the element type of both PopulartasksData and SquareInfo's popTask list.
 */
package com.zennolia.app.school.modules.discovery.entity;

import java.io.Serializable;

public class HotPoetryBean implements Serializable {

    /**
     * Every field is a String, including read_num, duration and is_vip, so numeric or flag checks
     * need parsing or string comparison by the caller. All fields stay null until set.
     */
    private String duration;
    private String reader_name;
    private String lyric_source;//诗词详情
    private String task_name;//诗词名称
    private String read_num;//诗词学习人数
    private String create_time;//日期
    private String task_id;
    private String author;//读配音人
    private String cover_img;//配图
    private String example_url;
    private String is_vip;

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getExample_url() {
        return example_url;
    }

    public void setExample_url(String example_url) {
        this.example_url = example_url;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getRead_num() {
        return read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getReader_name() {
        return reader_name;
    }

    public void setReader_name(String reader_name) {
        this.reader_name = reader_name;
    }

    public String getLyric_source() {
        return lyric_source;
    }

    public void setLyric_source(String lyric_source) {
        this.lyric_source = lyric_source;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
