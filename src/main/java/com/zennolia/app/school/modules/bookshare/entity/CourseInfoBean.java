/*
 * Carries one course's details under data.info: sharing fields, ids and prices, purchase and VIP
 * state, display settings and content. Flags such as is_buy, is_new, is_vip and show_type are
 * ints, so an unset value reads 0; prices and counts are strings and need parsing before
 * arithmetic. getRotation returns the array itself, not a copy.
 */
package com.zennolia.app.school.modules.bookshare.entity;

import java.io.Serializable;

public class CourseInfoBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private Info info;

        public Info getInfo() {
            return info;
        }

        public static class Info implements Serializable {
            private String share_title;
            private String share_url;
            private String share_content;
            private String share_img;
            /**
             * id is an int here, while book_id is a String in CourseBuyListBean.ListData and an
             * int in CourseListBean.ListData, so matching them across classes needs a conversion.
             */
            private int id;
            private String buy_url;
            private int is_buy;
            private String cover_img;
            private int is_new;
            private String book_name;
            private String author;
            private String add_time;
            private String listen_num;
            private String buy_num;
            private String label;
            private String content;
            /**
             * goods_price, vip_price and original_price are strings; parse them before comparing,
             * since string order differs from numeric order, e.g. "10" sorts before "9".
             */
            private String goods_price;
            private String vip_price;
            private int is_vip;
            private String original_price;
            private String background;
            private String marketing;
            private String course_num;
            /**
             * show_type is an int whose values are not defined in this class.
             */
            private int show_type;
            /**
             * Returned as is by getRotation, so writing into the returned array changes this bean;
             * it is null when never set.
             */
            private String[] rotation;
            private String video_url;
            private String list_content;

            public String getShare_title() {
                return share_title;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getShare_content() {
                return share_content;
            }

            public String getShare_img() {
                return share_img;
            }

            public int getId() {
                return id;
            }

            public String getBuy_url() {
                return buy_url;
            }

            public int getIs_buy() {
                return is_buy;
            }

            public String getCover_img() {
                return cover_img;
            }

            public int getIs_new() {
                return is_new;
            }

            public String getBook_name() {
                return book_name;
            }

            public String getAuthor() {
                return author;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getListen_num() {
                return listen_num;
            }

            public String getBuy_num() {
                return buy_num;
            }

            public String getLabel() {
                return label;
            }

            public String getContent() {
                return content;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getVip_price() {
                return vip_price;
            }

            public int getIs_vip() {
                return is_vip;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public String getBackground() {
                return background;
            }

            public String getMarketing() {
                return marketing;
            }

            public String getCourse_num() {
                return course_num;
            }

            public int getShow_type() {
                return show_type;
            }

            public String[] getRotation() {
                return rotation;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getList_content() {
                return list_content;
            }
        }
    }
}
