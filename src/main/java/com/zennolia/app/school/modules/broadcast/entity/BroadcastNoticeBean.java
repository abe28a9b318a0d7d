package com.zennolia.app.school.modules.broadcast.entity;

import java.io.Serializable;

/**
 * One notice or task entry with text, timing, file and status fields. Only path, fileType,
 * cover_img and duration have setters, so those are the parts callers can change after the entry
 * is built.
 */
public class BroadcastNoticeBean implements Serializable {
    private String path;
    /**
     * finish_count and finish are ints that read 0 when absent, while status is a string, and
     * nothing here derives one from another.
     */
    private int finish_count;
    private String title;
    private String content;
    private String create_time_cn;
    private int fileType;
    private int duration;
    private String cover_img;
    private String task_name;
    private String status;
    private int finish;
    private String url;

    public int getFinish_count() {
        return finish_count;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time_cn() {
        return create_time_cn;
    }

    public int getFileType() {
        return fileType;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getStatus() {
        return status;
    }

    public int getFinish() {
        return finish;
    }

    public String getUrl() {
        return url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Stores any int as given, with no range check on fileType.
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
