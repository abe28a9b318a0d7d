/*
 * CommentBean itself has no fields. Only its nested ReplyComment carries data: a reply's sender,
 * text, time, voice, duration, avatar and user ids, read through getters with no setters.
 */
package com.zennolia.app.school.modules.school.comment.entity;

import java.io.Serializable;

public class CommentBean implements Serializable {

    public static class ReplyComment implements Serializable {
        private String from_user_name;
        private String reply_content;
        private String create_time;
        private String reply_vocie;
        /**
         * duration is held as a String, not a number, so callers parse it themselves.
         */
        private String duration;
        private String avatar;
        /**
         * from_user and to_user are int ids while reply_id is a String, and unset ints read as 0.
         */
        private int from_user;
        private int to_user;
        private String reply_id;

        public String getFrom_user_name() {
            return from_user_name;
        }

        public String getReply_content() {
            return reply_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getReply_vocie() {
            return reply_vocie;
        }

        public String getDuration() {
            return duration;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getFrom_user() {
            return from_user;
        }

        public int getTo_user() {
            return to_user;
        }

        public String getReply_id() {
            return reply_id;
        }
    }
}
