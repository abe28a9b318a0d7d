/*
 * Response model for an album list: a numeric code, a message and a data object whose album_list
 * holds AlbumListBean entries with names, ids, cover and avatar strings, a description, an int
 * count and string counters.
 */
package com.zennolia.app.school.modules.album.entity;

import java.util.List;

public class AlbumList {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<AlbumListBean> album_list;

        public static class AlbumListBean {
            public String album_name;
            public String album_id;
            public int count;
            public String avatar;
            public String member_id;
            public String cover_img;
            public String name;
            public String album_desc;
            public String like_num;
            public String comment_num;
            public String small_flower;
        }
    }
}
