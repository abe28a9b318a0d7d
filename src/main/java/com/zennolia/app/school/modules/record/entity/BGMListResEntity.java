/*
 * Declares only the nested DataEntity, where SerializedName maps cat_list and music_list onto
 * catList and musicList. The outer class has no fields of its own.
 */
package com.zennolia.app.school.modules.record.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the background-music list: the categories and one page of music.
 */
public class BGMListResEntity implements Serializable {

    public static class DataEntity implements Serializable {
        @SerializedName("cat_list")
        private List<CatEntity> catList;
        @SerializedName("music_list")
        private List<BGMEntity> musicList;

        public List<CatEntity> getCatList() {
            return catList;
        }

        public List<BGMEntity> getMusicList() {
            return musicList;
        }
    }
}
