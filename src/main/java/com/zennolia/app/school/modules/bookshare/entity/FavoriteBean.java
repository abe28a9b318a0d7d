/*
 * Wraps favorite_list, a list of FavoriteListBean entries that each hold works, album, author and
 * count fields, all as strings. Every class here exposes getters only, so once filled, entries
 * can't be changed through their own methods.
 */
package com.zennolia.app.school.modules.bookshare.entity;

import java.io.Serializable;
import java.util.List;

public class FavoriteBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<FavoriteListBean> favorite_list;

        /**
         * Returns the stored list itself, so edits through it change this bean. It is null, not
         * empty, when never set.
         */
        public List<FavoriteListBean> getFavorite_list() {
            return favorite_list;
        }

        public static class FavoriteListBean implements Serializable {
            private String works_id;
            private String album_id;
            private String avatar;
            private String author;
            private String works_name;
            private String name;
            private String create_time;
            /**
             * listen_num, comment_num and like_num are strings, so sorting or summing them needs
             * parsing. Compared as text, "9" sorts after "10".
             */
            private String listen_num;
            private String comment_num;
            private String like_num;
            private String sex;

            public String getWorks_id() {
                return works_id;
            }

            public String getAlbum_id() {
                return album_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getAuthor() {
                return author;
            }

            public String getWorks_name() {
                return works_name;
            }

            public String getName() {
                return name;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getListen_num() {
                return listen_num;
            }

            public String getComment_num() {
                return comment_num;
            }

            public String getLike_num() {
                return like_num;
            }

            public String getSex() {
                return sex;
            }
        }
    }
}
