/*
 * Holds data with one info object describing a single video: its ids, topic, video and cover URLs,
 * share texts, counts as display strings, creation time, and nested member and poetry info. Only
 * is_like, is_focus and like_num_cn have setters, so those three can change on a loaded object
 * while every other field keeps the value it was given.
 */
package com.zennolia.app.school.modules.listen.entity;

import java.io.Serializable;

public class ListenVideoInfoBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean implements Serializable {
            /**
             * is_like and is_focus are ints, not booleans. They read 0 when unset, and setIs_like
             * and setIs_focus store whatever int is passed, with no range check.
             */
            private int is_like;
            private int is_focus;
            private String topic_type;
            private String topic_id;
            private String comment_num_cn;
            /**
             * The four share_ fields are independent strings, and each is null if it was never
             * set.
             */
            private String share_title;
            private String share_url;
            private String share_content;
            private String share_image_url;
            /**
             * member_id is an int while id and topic_id are Strings, so comparing these ids with
             * one another needs a conversion on one side.
             */
            private int member_id;
            /**
             * like_num_cn is the only like value here; unlike ListenVideoBean there is no numeric
             * counterpart. setLike_num_cn therefore replaces the shown text directly.
             */
            private String like_num_cn;
            private String id;
            private String video_url;
            private String cover_img;
            private PoetryInfoBean poetry_info;
            private MemberInfoBean member_info;
            /**
             * create_time is kept as a String, so no date parsing happens in this class.
             */
            private String create_time;
            private String listent_num_cn;

            public String getTopic_type() {
                return topic_type;
            }

            public String getTopic_id() {
                return topic_id;
            }

            public String getComment_num_cn() {
                return comment_num_cn;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getShare_content() {
                return share_content;
            }

            public String getShare_image_url() {
                return share_image_url;
            }

            public int getMember_id() {
                return member_id;
            }

            public int getIs_focus() {
                return is_focus;
            }

            public int getIs_like() {
                return is_like;
            }

            public String getLike_num_cn() {
                return like_num_cn;
            }

            public String getId() {
                return id;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getCover_img() {
                return cover_img;
            }

            public PoetryInfoBean getPoetry_info() {
                return poetry_info;
            }

            public MemberInfoBean getMember_info() {
                return member_info;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getListent_num_cn() {
                return listent_num_cn;
            }

            public void setIs_like(int is_like) {
                this.is_like = is_like;
            }

            public void setIs_focus(int is_focus) {
                this.is_focus = is_focus;
            }

            public void setLike_num_cn(String like_num_cn) {
                this.like_num_cn = like_num_cn;
            }

            public static class MemberInfoBean implements Serializable {
                private String name;
                private String avatar;

                public String getName() {
                    return name;
                }

                public String getAvatar() {
                    return avatar;
                }
            }

            /**
             * This PoetryInfoBean has only subheading, unlike the one nested in ListenVideoBean.
             */
            public static class PoetryInfoBean implements Serializable {
                private String subheading;

                public String getSubheading() {
                    return subheading;
                }
            }
        }
    }
}
