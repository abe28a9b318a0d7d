/*
 * Holds the user center response: code, msg, and data with one vip block and a menu of sections.
 * Each section has a title and a list of entries, and each entry has icon, name, badge and url
 * strings, so the menu nests three levels below data.
 */
package com.zennolia.app.school.modules.member.entity;

import java.io.Serializable;
import java.util.List;

public class UserCenterBean implements Serializable {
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
        private VipBean vip;
        /**
         * Each MenuBean's list is a separate field that is null if unset, so an empty section and
         * a section with no list are different cases.
         */
        private List<MenuBean> menu;

        public VipBean getVip() {
            return vip;
        }

        public List<MenuBean> getMenu() {
            return menu;
        }

        public static class MenuBean implements Serializable {
            private String title;
            private List<ListBean> list;

            public String getTitle() {
                return title;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean implements Serializable {
                private String icon;
                private String name;
                /**
                 * badge is a String, so an empty string and null are different values for it.
                 */
                private String badge;
                private String url;

                public String getIcon() {
                    return icon;
                }

                public String getName() {
                    return name;
                }

                public String getBadge() {
                    return badge;
                }

                public String getUrl() {
                    return url;
                }
            }
        }

        public static class VipBean implements Serializable {
            private String introduce;
            /**
             * Only android_text and android_jump_url carry the android prefix, and jump_text has
             * no matching link field in this class.
             */
            private String android_text;
            private String jump_text;
            private String icon;
            private String android_jump_url;

            public String getIntroduce() {
                return introduce;
            }

            public String getAndroid_text() {
                return android_text;
            }

            public String getJump_text() {
                return jump_text;
            }

            public String getIcon() {
                return icon;
            }

            public String getAndroid_jump_url() {
                return android_jump_url;
            }
        }
    }
}
