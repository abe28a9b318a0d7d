/*
 * Describes one work as thirteen strings: the draft's title, content and id, reader and author
 * names, status, creation time, two durations, a music id, a scene name, a voice URL and a cover
 * image.
 */
package com.zennolia.app.school.modules.record.entity;

import java.io.Serializable;

public class GoodWorkBean implements Serializable {
    /**
     * Durations and status arrive as strings, so numeric use needs parsing and a guard for null or
     * non-numeric text.
     */
    private String duration;
    private String draft_title;
    private String reader_name;
    private String status;
    private String create_time;
    private String author;
    private String draft_content;
    private String draft_id;
    private String music_id;
    private String scene_single_name;
    private String voice_url;
    /**
     * m_duration is a separate key from duration, and the two may hold different values.
     */
    private String m_duration;
    private String cover_img;

    public String getDuration() {
        return duration;
    }

    public String getDraft_title() {
        return draft_title;
    }

    public String getReader_name() {
        return reader_name;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getAuthor() {
        return author;
    }

    public String getDraft_content() {
        return draft_content;
    }

    public String getDraft_id() {
        return draft_id;
    }

    public String getMusic_id() {
        return music_id;
    }

    public String getScene_single_name() {
        return scene_single_name;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public String getM_duration() {
        return m_duration;
    }

    public String getCover_img() {
        return cover_img;
    }
}
