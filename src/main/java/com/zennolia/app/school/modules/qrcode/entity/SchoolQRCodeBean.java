package com.zennolia.app.school.modules.qrcode.entity;

import java.io.Serializable;

public class SchoolQRCodeBean implements Serializable {
    private int code;
    private SchoolQRCodeBean.DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public SchoolQRCodeBean.DataBean getData() {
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
        private String msg;
        private SchoolQRCodeBean.DataBean.SchoolInfoBean school_info;
        private SchoolQRCodeBean.DataBean.MemberInfoBean member_info;
        private SchoolQRCodeBean.DataBean.ClassInfoBean class_info;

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

        public SchoolQRCodeBean.DataBean.SchoolInfoBean getSchool_info() {
            return school_info;
        }

        public SchoolQRCodeBean.DataBean.MemberInfoBean getMember_info() {
            return member_info;
        }

        public SchoolQRCodeBean.DataBean.ClassInfoBean getClass_info() {
            return class_info;
        }

        public static class ClassInfoBean implements Serializable {
            private String class_name;

            public String getClass_name() {
                return class_name;
            }
        }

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
