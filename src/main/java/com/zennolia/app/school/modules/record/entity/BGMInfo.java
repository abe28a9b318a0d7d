/*
 * Lists background-music scenes under data, each with a scene_name and an integer scene_id. Unlike
 * most beans here, the inner class has setters, so entries can also be built or edited in code.
 */
package com.zennolia.app.school.modules.record.entity;

import java.io.Serializable;
import java.util.List;

public class BGMInfo implements Serializable {
    private List<BGMData> data;

    public List<BGMData> getData() {
        return data;
    }

    public static class BGMData implements Serializable {
        private String scene_name;
        /**
         * scene_id is a primitive int and reads as 0 when the key is missing.
         */
        private int scene_id;

        public String getScene_name() {
            return scene_name;
        }

        public int getScene_id() {
            return scene_id;
        }

        public void setScene_name(String scene_name) {
            this.scene_name = scene_name;
        }

        public void setScene_id(int scene_id) {
            this.scene_id = scene_id;
        }
    }
}
