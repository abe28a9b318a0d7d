/*
 * Models a list response: a code, a message and a list of entries read by Gson. Entry fields are
 * named in snake_case, so they match their JSON keys without annotations. Every entry value is a
 * String, ids and counts included, so callers must convert them before doing arithmetic.
 */
package com.zennolia.app.school.entity.response.member;

import com.zennolia.app.school.base.CDBaseEntity;

import java.util.List;

public class FavorListResEntity extends CDBaseEntity {



    private int code;
    private String msg;
    /**
     * Null, not empty, when the response has no data key.
     */
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One list entry. Its accessor names keep the underscores, as in getWorks_id and getCover_img.
     */
    public static class DataEntity {

        private String desc;
        /**
         * The count arrives as text, for example "12", and stays text here.
         */
        private String listen_num;
        private String works_id;
        private String fav_id;
        private String works_name;
        private String cover_img;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getListen_num() {
            return listen_num;
        }

        public void setListen_num(String listen_num) {
            this.listen_num = listen_num;
        }

        public String getWorks_id() {
            return works_id;
        }

        public void setWorks_id(String works_id) {
            this.works_id = works_id;
        }

        public String getFav_id() {
            return fav_id;
        }

        public void setFav_id(String fav_id) {
            this.fav_id = fav_id;
        }

        public String getWorks_name() {
            return works_name;
        }

        public void setWorks_name(String works_name) {
            this.works_name = works_name;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }
    }
}
