/*
 * Describes one app message: the sender (name, avatar, sex), when it was created (raw create_time
 * and a display-ready create_time_cn), its type, the school and class it concerns, and a nested
 * message_content. Both SystemMessageItemBean and SystemMessageListBean wrap this same class
 * unchanged, so a change here affects the single-item reply and the list reply alike.
 */
package com.zennolia.app.school.modules.mine.msg.entity;

import java.io.Serializable;

public class AppMessageBean implements Serializable {
    private String from_name;
    private MessageContentBean message_content;
    private String sub_title;
    private String xs_link;
    private String avatar;
    private String create_time_cn;
    /**
     * message_type is a string, so code that branches on it must compare strings, not numbers.
     */
    private String message_type;
    private String class_id;
    private String class_message_id;
    private String school_id;
    private String create_time;
    private String sex;

    public String getFrom_name() {
        return from_name;
    }

    public MessageContentBean getMessage_content() {
        return message_content;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getXs_link() {
        return xs_link;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreate_time_cn() {
        return create_time_cn;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_message_id() {
        return class_message_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSex() {
        return sex;
    }

    /**
     * The nested payload carries a title, a handled flag, student and member ids, a work id, a url
     * and the sender's member id. Every field except is_deal is a string and may be null.
     */
    public static class MessageContentBean implements Serializable {
        private String title;
        /**
         * is_deal is a primitive boolean, so a payload without the key reads as false.
         */
        private boolean is_deal;
        private String student_number;
        private String student_name;
        private String student_member_id;
        private String member_id;
        private String works_id;
        private String url;
        private String from_member_id;

        public String getTitle() {
            return title;
        }

        /**
         * The getter keeps the field name, so callers write getIs_deal(), not isIs_deal().
         */
        public boolean getIs_deal() {
            return is_deal;
        }

        public String getStudent_number() {
            return student_number;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getStudent_member_id() {
            return student_member_id;
        }

        public String getMember_id() {
            return member_id;
        }

        public String getWorks_id() {
            return works_id;
        }

        public String getUrl() {
            return url;
        }

        public String getFrom_member_id() {
            return from_member_id;
        }
    }
}
