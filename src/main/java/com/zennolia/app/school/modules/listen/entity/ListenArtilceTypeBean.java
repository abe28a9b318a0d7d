/*
 * Holds data as a list directly, unlike the sibling beans that wrap a list inside a DataBean. Each
 * entry has an image and an xs_link string.
 */
package com.zennolia.app.school.modules.listen.entity;

import java.io.Serializable;
import java.util.List;

public class ListenArtilceTypeBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String image;
        private String xs_link;

        public String getImage() {
            return image;
        }

        public String getXs_link() {
            return xs_link;
        }
    }
}
