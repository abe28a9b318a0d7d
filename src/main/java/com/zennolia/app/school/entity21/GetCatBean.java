/*
 * Holds a works-list reply as data, a list of DataBean entries; each entry carries the work's ids,
 * author details, media links, activity state, counters and gift records, with setters only for
 * the counters, the thumb flag and the gift record fields, so those can change after parsing.
 */
package com.zennolia.app.school.entity21;

import java.util.List;

/**
 * 作品列表
 */
public class GetCatBean {
    private List<DataBean> data;

    /**
     * Null when data is absent; nothing here substitutes an empty list.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Ids arrive as strings; device_id is the one id held as an int.
         */
        private String works_id;
        private String works_name;
        private String member_id;
        private String author_name;
        private String avatar;
        private String pendant;
        private String sex;
        private String level_id;
        /**
         * is_vip, is_ad and is_thumb are booleans while is_comment and activity_state are ints;
         * keep these types matching what the JSON sends.
         */
        private boolean is_vip;
        /**
         * Null when the vip key is absent.
         */
        private VipInfo vip;
        private String cover_img;
        private String video_url;
        private String share_url;
        private String jump_url;
        /**
         * duration, distance and create_time are strings in whatever format they arrive; nothing
         * here parses them.
         */
        private String duration;
        private String distance;
        private String create_time;
        private String impression;
        private int device_id;
        private String device_name;
        private String sign_num;
        private String activity_name;
        private int activity_state;
        private int is_comment;
        private boolean is_ad;
        /**
         * Counters are kept as strings, so any arithmetic needs parsing first, and the setters
         * store whatever string the caller passes.
         */
        private String listen_num;
        private String like_num;
        private String comment_num;
        private String small_flower;
        private String big_flower;
        private boolean is_thumb;
        /**
         * Null when gift_record is absent; the getter does not create a list.
         */
        private List<GiftRecordBean> gift_record;

        public String getWorks_id() {
            return works_id;
        }

        public String getWorks_name() {
            return works_name;
        }

        public String getMember_id() {
            return member_id;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPendant() {
            return pendant;
        }

        public String getSex() {
            return sex;
        }

        public String getLevel_id() {
            return level_id;
        }

        public boolean isIs_vip() {
            return is_vip;
        }

        public VipInfo getVip() {
            return vip;
        }

        public String getCover_img() {
            return cover_img;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getDuration() {
            return duration;
        }

        public String getDistance() {
            return distance;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getImpression() {
            return impression;
        }

        public int getDevice_id() {
            return device_id;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getSign_num() {
            return sign_num;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public int getActivity_state() {
            return activity_state;
        }

        public int getIs_comment() {
            return is_comment;
        }

        public String getListen_num() {
            return listen_num;
        }

        /**
         * These setters let a caller replace a counter in place; the bean itself tells no one of
         * the change, so anything already showing the old value must be updated separately.
         */
        public void setListen_num(String listen_num) {
            this.listen_num = listen_num;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getSmall_flower() {
            return small_flower;
        }

        public void setSmall_flower(String small_flower) {
            this.small_flower = small_flower;
        }

        public String getBig_flower() {
            return big_flower;
        }

        public void setBig_flower(String big_flower) {
            this.big_flower = big_flower;
        }

        public boolean isIs_thumb() {
            return is_thumb;
        }

        public void setIs_thumb(boolean is_thumb) {
            this.is_thumb = is_thumb;
        }

        public List<GiftRecordBean> getGift_record() {
            return gift_record;
        }

        /**
         * The ad flag is read through getIs_ad, not through an is-prefixed getter like isIs_vip
         * and isIs_thumb.
         */
        public boolean getIs_ad() {
            return is_ad;
        }

        /**
         * One gift_record entry: a member id and an avatar string, both with setters.
         */
        public static class GiftRecordBean {
            private String member_id;
            private String avatar;

            public String getMember_id() {
                return member_id;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
