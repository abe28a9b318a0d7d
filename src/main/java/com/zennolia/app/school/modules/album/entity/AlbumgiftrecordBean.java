/*
 * Wraps a list of gift records under data; each record holds only read-only strings, and count and
 * sex are included as text rather than numbers.
 */
package com.zennolia.app.school.modules.album.entity;

import java.io.Serializable;
import java.util.List;

public class AlbumgiftrecordBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The nested class must itself be Serializable for a serialized outer object to carry its
     * list.
     */
    public static class DataBean implements Serializable {
        private String avatar;
        private String name;
        private String gift_type;
        private String count;
        private String sex;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getGift_type() {
            return gift_type;
        }

        public String getCount() {
            return count;
        }

        public String getSex() {
            return sex;
        }
    }
}
