/*
 * Lists music entries under data. Each has a name, an id, an int vip_authority, a duration, a
 * voice URL, a category name, a cover image and two volume values kept as strings.
 */
package com.zennolia.app.school.modules.record.entity;

import java.io.Serializable;
import java.util.List;

public class ReadMusicListBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String music_name;
        private String music_id;
        /**
         * vip_authority is an int, not a boolean, and reads as 0 when the key is missing.
         */
        private int vip_authority;
        private String duration;
        private String voice_url;
        private String cat_name;
        /**
         * Both volumes are strings, so any numeric use needs parsing first. default_volume and
         * android_out_volume come from separate keys and may differ.
         */
        private String default_volume;
        private String android_out_volume;
        private String cover_img;

        public String getMusic_name() {
            return music_name;
        }

        public String getMusic_id() {
            return music_id;
        }

        public int getVip_authority() {
            return vip_authority;
        }

        public String getDuration() {
            return duration;
        }

        public String getVoice_url() {
            return voice_url;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getDefault_volume() {
            return default_volume;
        }

        public String getAndroid_out_volume() {
            return android_out_volume;
        }

        public String getCover_img() {
            return cover_img;
        }

        /**
         * Only name, id and voice URL have setters. An entry built in code therefore carries just
         * those three and leaves the other strings null and vip_authority 0.
         */
        public void setMusic_name(String music_name) {
            this.music_name = music_name;
        }

        public void setMusic_id(String music_id) {
            this.music_id = music_id;
        }

        public void setVoice_url(String voice_url) {
            this.voice_url = voice_url;
        }
    }
}
