/*
 * Holds a reply whose data is a list of people, each with avatar, name, sex and member_id as
 * strings. There are no setters or constructors, so the values can only be filled by
 * reflection-based mapping.
 */
package com.zennolia.app.school.modules.mine.entity;

import java.io.Serializable;
import java.util.List;

public class FriendBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Any field the reply leaves out stays null, so callers must check before use.
     */
    public static class DataBean implements Serializable {
        private String avatar;
        private String name;
        private String sex;
        private String member_id;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getMember_id() {
            return member_id;
        }
    }
}
