/*
 * Serializable data holder for a music playlist: an outer bean carries a music ID and a list of
 * track entries, and each MusicDatas entry holds duration, ID, name, author, URL and avatar as
 * strings. Both levels only store and return values through getters and setters. Nothing here
 * checks or copies the values.
 */
package com.zennolia.app.school.modules.webview.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Because MusicDatas is a non-static inner class, serializing an entry also writes its enclosing
 * MusicPlayListBean, so the outer class being Serializable is needed for the entries to serialize.
 */
public class MusicPlayListBean implements Serializable{
    private String music_id;//		音乐ID		string
    /**
     * The list reference is kept exactly as passed to the setter. A change made through the
     * getter's result therefore changes this bean's list, and a null stays null.
     */
    private List<MusicDatas> music_list;//		音乐播放列表		Array

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    public List<MusicDatas> getMusic_list() {
        return music_list;
    }

    public void setMusic_list(List<MusicDatas> music_list) {
        this.music_list = music_list;
    }


    /**
     * Non-static inner class, so creating a MusicDatas needs an enclosing MusicPlayListBean
     * instance. It implements Serializable itself.
     */
    public class MusicDatas implements Serializable {
        /**
         * Duration is plain text. No unit, format or numeric range is checked here.
         */
        private String duration;//		时长		string
        private String music_id;//		音乐ID		string
        private String music_name;//		音乐名称		string
        private String author;// 		音乐作者		string
        private String music_url;//		音乐URL		string
        /**
         * Like the other entry fields, avatar is stored and returned unchanged.
         */
        private String avatar;

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getMusic_id() {
            return music_id;
        }

        public void setMusic_id(String music_id) {
            this.music_id = music_id;
        }

        public String getMusic_name() {
            return music_name;
        }

        public void setMusic_name(String music_name) {
            this.music_name = music_name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getMusic_url() {
            return music_url;
        }

        public void setMusic_url(String music_url) {
            this.music_url = music_url;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

}
