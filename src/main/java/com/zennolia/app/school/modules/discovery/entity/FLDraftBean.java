/*
 * Holds a response envelope with an integer code, a message and a DataBean payload. The payload's
 * only content is a list of TaskListBean records. Each record is a flat set of text fields about
 * one task, plus an image list and a read flag. None of the three levels has any logic, so a field
 * left unset stays null, or false for is_read. DataBean and TaskListBean are static nested
 * classes, so either can be created without an enclosing FLDraftBean.
 */
package com.zennolia.app.school.modules.discovery.entity;

import com.zennolia.app.school.base.CDBaseEntity;

import java.util.List;

public class FLDraftBean extends CDBaseEntity {

    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {
        /**
         * Null until set. No accessor substitutes an empty list, so callers that iterate task_list
         * must check for null.
         */
        private List<TaskListBean> task_list;

        public List<TaskListBean> getTask_list() {
            return task_list;
        }

        public void setTask_list(List<TaskListBean> task_list) {
            this.task_list = task_list;
        }

        public static class TaskListBean {

            /**
             * Fields such as read_num, create_time, duration and default_volume are declared as
             * String, so any arithmetic or comparison on them needs parsing by the caller.
             */
            private String task_id;
            private String music_id;
            private String voice_url;
            private String example_url;
            private String author;
            private String task_name;
            private String read_num;
            private String cover_img;
            private String cat_name;
            private String create_time;
            private String muse_id;
            private String collection_id;
            private String intro_text;
            private String desc_text;
            private String lyric_text;
            private String lyric_source;
            private String lrc;
            private String muse_name;
            /**
             * Typed as Object, so it accepts any value, and callers must cast it or check its
             * runtime type.
             */
            private Object object_name;
            private String default_volume;
            private String spell;
            /**
             * Defaults to false when never set.
             */
            private boolean is_read;
            /**
             * Null until set, like every other reference field here.
             */
            private List<String> image_lists;
            private String detail_url;
            private String duration;
            private String reader_name;
            private String subheading;

            public String getSubheading() {
                return subheading;
            }

            public void setSubheading(String subheading) {
                this.subheading = subheading;
            }
            public boolean is_read() {
                return is_read;
            }

            public void setIs_read(boolean is_read) {
                this.is_read = is_read;
            }

            public String getExample_url() {
                return example_url;
            }

            public void setExample_url(String example_url) {
                this.example_url = example_url;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getReader_name() {
                return reader_name;
            }

            public void setReader_name(String reader_name) {
                this.reader_name = reader_name;
            }

            public String getTask_id() {
                return task_id;
            }

            public void setTask_id(String task_id) {
                this.task_id = task_id;
            }

            public String getMusic_id() {
                return music_id;
            }

            public void setMusic_id(String music_id) {
                this.music_id = music_id;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getVoice_url() {
                return voice_url;
            }

            public void setVoice_url(String voice_url) {
                this.voice_url = voice_url;
            }

            /**
             * The accessors for music_name come before its declaration. Java lets a field be used
             * anywhere in its class, so the order has no effect.
             */
            public String getMusic_name() {
                return music_name;
            }

            public void setMusic_name(String music_name) {
                this.music_name = music_name;
            }

            private String music_name;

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

            public String getCat_name() {
                return cat_name;
            }

            public void setCat_name(String cat_name) {
                this.cat_name = cat_name;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getMuse_id() {
                return muse_id;
            }

            public void setMuse_id(String muse_id) {
                this.muse_id = muse_id;
            }

            public String getCollection_id() {
                return collection_id;
            }

            public void setCollection_id(String collection_id) {
                this.collection_id = collection_id;
            }

            public String getIntro_text() {
                return intro_text;
            }

            public void setIntro_text(String intro_text) {
                this.intro_text = intro_text;
            }

            public String getDesc_text() {
                return desc_text;
            }

            public void setDesc_text(String desc_text) {
                this.desc_text = desc_text;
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

            public String getMuse_name() {
                return muse_name;
            }

            public void setMuse_name(String muse_name) {
                this.muse_name = muse_name;
            }

            public Object getObject_name() {
                return object_name;
            }

            public void setObject_name(Object object_name) {
                this.object_name = object_name;
            }

            public String getDefault_volume() {
                return default_volume;
            }

            public void setDefault_volume(String default_volume) {
                this.default_volume = default_volume;
            }

            public String getLrc() {
                return lrc;
            }

            public void setLrc(String lrc) {
                this.lrc = lrc;
            }
            public String getSpell() {
                return spell;
            }

            public void setSpell(String spell) {
                this.spell = spell;
            }
            public String getDetail_url() {
                return detail_url;
            }

            public void setDetail_url(String detail_url) {
                this.detail_url = detail_url;
            }

            /**
             * Returns the stored list itself, so changes the caller makes to it show up in this
             * bean.
             */
            public List<String> getImage_lists() {
                return image_lists;
            }

            public void setImage_lists(List<String> image_lists) {
                this.image_lists = image_lists;
            }
        }
    }
}
