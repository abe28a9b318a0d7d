/*
 * Holds a list of users, each with a name, a sex and a vip flag kept as strings, two flower
 * counts, a distance string, an id and an avatar. is_follow is the only field with a setter, so
 * follow state can be changed in place on an entry that is already loaded.
 */
package com.zennolia.app.school.modules.discovery.entity;

import java.io.Serializable;
import java.util.List;

public class FamoususerBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private boolean is_follow;
        /**
         * Both flower counts are strings, so adding or comparing them needs parsing.
         */
        private String big_flower;
        private String small_flower;
        private String name;
        private String sex;
        private String is_vip;
        private String distance;
        private String member_id;
        private String avatar;

        public String getBig_flower() {
            return big_flower;
        }

        public String getSmall_flower() {
            return small_flower;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getDistance() {
            return distance;
        }

        public boolean isIs_follow() {
            return is_follow;
        }

        public String getMember_id() {
            return member_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setIs_follow(boolean is_follow) {
            this.is_follow = is_follow;
        }
    }
}
