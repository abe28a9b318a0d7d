/*
 * Wraps a list of entries, each with text, an image array, like and focus flags, counts and share
 * fields. The outer bean and its DataBean expose getters only. ListData also has six setters, so
 * its text, images, like and focus state, reply count and like count can change after the object
 * is built. All three classes implement Serializable, so the nested list travels with the outer
 * bean when serialized.
 */
package com.zennolia.app.school.modules.bookshare.entity;

import java.io.Serializable;
import java.util.List;

public class CourseReadThinkListBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListData> list;

        public List<ListData> getList() {
            return list;
        }

        public static class ListData implements Serializable {
            private String content;
            /**
             * Kept as a raw array that may be null when no images were set. getImages returns this
             * same array, so writing to its elements changes this entry.
             */
            private String[] images;
            private int is_like;
            private int is_focus;
            private String reply_count;
            /**
             * top_message is text while is_top is an int, and nothing here ties the two together.
             */
            private String top_message;
            private int member_id;
            private int id;
            private int is_top;
            private String avatar;
            private String member_name;
            private String sex;
            private String add_time;
            private String like_num;
            /**
             * The four share fields have no setters, and a caller building a share must cope with
             * any of them being null.
             */
            private String share_url;
            private String share_title;
            private String share_content;
            private String share_img;

            public String getReply_count() {
                return reply_count;
            }

            public String getTop_message() {
                return top_message;
            }

            public int getMember_id() {
                return member_id;
            }

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String[] getImages() {
                return images;
            }

            public int getIs_top() {
                return is_top;
            }

            public int getIs_focus() {
                return is_focus;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getMember_name() {
                return member_name;
            }

            public String getSex() {
                return sex;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getLike_num() {
                return like_num;
            }

            public int getIs_like() {
                return is_like;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getShare_content() {
                return share_content;
            }

            public String getShare_img() {
                return share_img;
            }

            /**
             * Replaces the text outright with no check, so null is accepted.
             */
            public void setContent(String content) {
                this.content = content;
            }

            public void setImages(String[] images) {
                this.images = images;
            }

            public void setIs_like(int is_like) {
                this.is_like = is_like;
            }

            public void setIs_focus(int is_focus) {
                this.is_focus = is_focus;
            }

            public void setReply_count(String reply_count) {
                this.reply_count = reply_count;
            }

            /**
             * Like setIs_like, this changes only its own field. A like toggle needs both setters,
             * for example is_like 1 with like_num "3" becoming 0 with "2".
             */
            public void setLike_num(String like_num) {
                this.like_num = like_num;
            }
        }
    }
}
