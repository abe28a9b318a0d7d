/*
 * Gives the works of an album as data.albumworks_list; each entry holds a name, a listen count and
 * an id, all as read-only strings.
 */
package com.zennolia.app.school.modules.album.entity;

import java.io.Serializable;
import java.util.List;

public class AlbumworkslistsBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<AlbumworksListBean> albumworks_list;

        public List<AlbumworksListBean> getAlbumworks_list() {
            return albumworks_list;
        }

        /**
         * listen_num and works_id are text, so a count must be parsed before arithmetic and ids
         * compared with equals.
         */
        public static class AlbumworksListBean implements Serializable {
            private String works_name;
            private String listen_num;
            private String works_id;

            public String getWorks_name() {
                return works_name;
            }

            public String getListen_num() {
                return listen_num;
            }

            public String getWorks_id() {
                return works_id;
            }
        }
    }
}
