/*
 * Holds data with a list of video entries, plus a link_url and a button_title that sit beside the
 * list. Each entry carries listen and like counts as display strings, one numeric like count, a
 * cover image, and nested member and poetry info. The three setters let a caller change an entry's
 * listen and like values in place.
 */
package com.zennolia.app.school.modules.listen.entity;

import java.io.Serializable;
import java.util.List;

public class ListenVideoBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;
        /**
         * link_url and button_title belong to the whole response, not to any single entry in list.
         */
        private String link_url;
        private String button_title;

        public List<ListBean> getList() {
            return list;
        }

        public String getLink_url() {
            return link_url;
        }

        public String getButton_title() {
            return button_title;
        }

        public static class ListBean implements Serializable {
            private int id;
            private String listent_num_cn;
            /**
             * like_num_cn and like_num are separate fields, and setting one never changes the
             * other. Updating a like count in place therefore takes both setters.
             */
            private String like_num_cn;
            private int like_num;
            private String cover_img;
            private MemberInfoBean member_info;
            private PoetryInfoBean poetry_info;

            public int getId() {
                return id;
            }

            public String getListent_num_cn() {
                return listent_num_cn;
            }

            public String getLike_num_cn() {
                return like_num_cn;
            }

            public int getLike_num() {
                return like_num;
            }

            public String getCover_img() {
                return cover_img;
            }

            public MemberInfoBean getMember_info() {
                return member_info;
            }

            public PoetryInfoBean getPoetry_info() {
                return poetry_info;
            }

            public void setListent_num_cn(String listent_num_cn) {
                this.listent_num_cn = listent_num_cn;
            }

            public void setLike_num_cn(String like_num_cn) {
                this.like_num_cn = like_num_cn;
            }

            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }

            /**
             * These nested MemberInfoBean and PoetryInfoBean are different types from the
             * same-named classes in ListenVideoInfoBean, and this PoetryInfoBean also has an
             * author.
             */
            public static class MemberInfoBean implements Serializable {
                private String avatar;
                private String name;

                public String getAvatar() {
                    return avatar;
                }

                public String getName() {
                    return name;
                }
            }

            public static class PoetryInfoBean implements Serializable {
                private String subheading;
                private String author;

                public String getSubheading() {
                    return subheading;
                }

                public String getAuthor() {
                    return author;
                }
            }
        }
    }
}
