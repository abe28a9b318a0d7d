/*
 * Models a QR-code reply. The top level holds a code and a msg. Under data are the QR links (url
 * and automatic_url), share title, content and image, a second msg, and three nested blocks naming
 * the school, the member (avatar and name) and the class.
 */
package com.zennolia.app.school.modules.qrcode.entity;

import java.io.Serializable;

public class SchoolQRCodeBean implements Serializable {
    /**
     * code is a primitive int, so a reply without it reads as 0.
     */
    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean implements Serializable {
        private String url;
        private String automatic_url;
        private String share_title;
        private String share_content;
        private String share_img;
        /**
         * This msg sits inside data and is separate from the top-level msg, so the two can carry
         * different text.
         */
        private String msg;
        /**
         * Each nested block may be null when the reply leaves it out, so a chain like
         * getSchool_info().getSchool_name() needs a null check.
         */
        private SchoolInfoBean school_info;
        private MemberInfoBean member_info;
        private ClassInfoBean class_info;

        public String getUrl() {
            return url;
        }

        public String getAutomatic_url() {
            return automatic_url;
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

        public String getMsg() {
            return msg;
        }

        public SchoolInfoBean getSchool_info() {
            return school_info;
        }

        public MemberInfoBean getMember_info() {
            return member_info;
        }

        public ClassInfoBean getClass_info() {
            return class_info;
        }

        public static class ClassInfoBean implements Serializable {
            private String class_name;

            public String getClass_name() {
                return class_name;
            }
        }

        /**
         * The member block carries only an avatar and a name, both strings that may be null.
         */
        public static class MemberInfoBean implements Serializable {
            private String avatar;
            private String name;

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }
        }

        public static class SchoolInfoBean implements Serializable {
            private String school_name;

            public String getSchool_name() {
                return school_name;
            }
        }
    }
}
