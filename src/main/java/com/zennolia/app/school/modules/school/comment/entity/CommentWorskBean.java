package com.zennolia.app.school.modules.school.comment.entity;

import java.io.Serializable;

public class CommentWorskBean implements Serializable {
    private String data;

    public String getData() {
        return data;
    }

    public static class CommentWorks implements Serializable {
        private String member_id;
        private String avatar;
        private String username;
        private int sex;
        private String sign;
        private String count;

        public String getMember_id() {
            return member_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        public int getSex() {
            return sex;
        }

        public String getSign() {
            return sign;
        }

        public String getCount() {
            return count;
        }
    }
}
