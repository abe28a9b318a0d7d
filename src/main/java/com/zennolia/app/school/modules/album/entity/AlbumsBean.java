/*
 * Reaches an album's detail through two levels, data and then album_detail. getData or
 * getAlbum_detail returns null when that level was never filled, so callers check each step.
 * Counts such as like_num and comment_num are strings, while is_thumb and is_fav are booleans.
 */
package com.zennolia.app.school.modules.album.entity;

import java.io.Serializable;

public class AlbumsBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private AlbumDetailBean album_detail;

        public AlbumDetailBean getAlbum_detail() {
            return album_detail;
        }

        /**
         * Every level implements Serializable, so the whole chain can be written by Java
         * serialization.
         */
        public static class AlbumDetailBean implements Serializable {
            private String album_name;
            private String cover_img;
            private String avatar;
            private String name;
            private String small_flower;
            /**
             * count, small_flower, comment_num and like_num are strings; arithmetic on them needs
             * parsing first.
             */
            private String count;
            private String comment_num;
            private String like_num;
            private String album_desc;
            /**
             * Primitive booleans default to false when never set, so an absent flag reads as false
             * rather than null.
             */
            private boolean is_thumb;
            private boolean is_fav;

            public String getAlbum_name() {
                return album_name;
            }

            public String getCover_img() {
                return cover_img;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public String getSmall_flower() {
                return small_flower;
            }

            public String getCount() {
                return count;
            }

            public String getComment_num() {
                return comment_num;
            }

            public String getLike_num() {
                return like_num;
            }

            public String getAlbum_desc() {
                return album_desc;
            }

            public boolean isIs_thumb() {
                return is_thumb;
            }

            public boolean isIs_fav() {
                return is_fav;
            }
        }
    }
}
