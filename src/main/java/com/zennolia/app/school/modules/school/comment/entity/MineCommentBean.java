/*
 * Wraps a list of MineCommentData, one entry per work in a comment listing: the submitter's
 * profile, the work's name, author and counters, and the comment's text, time, grade and avatar.
 * As in the other beans here, fields are only read, so absent Strings are null, ints are 0 and
 * need_comment is false.
 */
package com.zennolia.app.school.modules.school.comment.entity;

import java.io.Serializable;
import java.util.List;

public class MineCommentBean implements Serializable {
    private List<MineCommentData> data;

    public List<MineCommentData> getData() {
        return data;
    }

    public static class MineCommentData implements Serializable {
        /**
         * user_avatar and user_name sit beside separate avatar and name fields, and this class
         * does not fix which person each pair describes.
         */
        private String user_avatar;
        private String user_name;
        private String user_sex;
        private String class_name;
        private String impression;
        private String works_name;
        private String author;
        /**
         * duration and works_id are ints, while the listen, comment and like counts and member_id
         * are Strings that callers must parse to compare or add.
         */
        private int duration;
        private String create_time;
        private String listen_num;
        private String comment_num;
        private String like_num;
        private String name;
        /**
         * need_comment is the only boolean, and it reads false when absent from the data.
         */
        private boolean need_comment;
        private String comment_time;
        private String avatar;
        private String comment;
        private String grade;
        private int works_id;
        private String member_id;

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_sex() {
            return user_sex;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getImpression() {
            return impression;
        }

        public String getWorks_name() {
            return works_name;
        }

        public String getAuthor() {
            return author;
        }

        public int getDuration() {
            return duration;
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

        public String getName() {
            return name;
        }

        public boolean isNeed_comment() {
            return need_comment;
        }

        public String getComment_time() {
            return comment_time;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getComment() {
            return comment;
        }

        public String getGrade() {
            return grade;
        }

        public int getWorks_id() {
            return works_id;
        }

        public String getMember_id() {
            return member_id;
        }
    }
}
