package com.zennolia.app.school.modules.record.entity;

import java.io.Serializable;
import java.util.List;

public class BGMListResEntity implements Serializable {

    public static class DataEntity implements Serializable {
        private List<CatEntity> catList;
        private List<BGMEntity> musicList;

        public List<CatEntity> getCatList() {
            return catList;
        }

        public List<BGMEntity> getMusicList() {
            return musicList;
        }
    }
}
