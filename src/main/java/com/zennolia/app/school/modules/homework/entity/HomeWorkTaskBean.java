/*
 * Holds one homework task as a plain serializable record of numbers and strings. Its private
 * fields are read and written only through the getters and setters. SelectDraftPop keeps a list of
 * these records and shows each task's name and its formatted duration in its rows.
 */
package com.zennolia.app.school.modules.homework.entity;

import java.io.Serializable;

public class HomeWorkTaskBean implements Serializable {


    private int task_id;
    private int create_time;
    private int read_num;
    /**
     * Used by SelectDraftPop as the title text of a row.
     */
    private String task_name;
    private String reader_name;
    private String author;
    private String lyric_source;
    /**
     * SelectDraftPop passes this to CatWorksAdp.getTime to build the time text of a row.
     */
    private int duration;

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getRead_num() {
        return read_num;
    }

    public void setRead_num(int read_num) {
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLyric_source() {
        return lyric_source;
    }

    public void setLyric_source(String lyric_source) {
        this.lyric_source = lyric_source;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
