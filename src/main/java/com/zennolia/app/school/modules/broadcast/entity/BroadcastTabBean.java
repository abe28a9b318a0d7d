/*
 * Carries a code, a message and a DataBean with two lists. ListBean entries hold name, type and
 * help_url, and PubListBean entries hold title, url and image. All levels are read-only through
 * getters.
 */
package com.zennolia.app.school.modules.broadcast.entity;

import java.io.Serializable;
import java.util.List;

public class BroadcastTabBean implements Serializable {
    /**
     * A missing code reads as 0, the same as an explicit 0.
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
        private List<ListBean> list;
        /**
         * pub_list and list are independent, so either may be null while the other is filled.
         */
        private List<PubListBean> pub_list;

        public List<ListBean> getList() {
            return list;
        }

        public List<PubListBean> getPub_list() {
            return pub_list;
        }

        public static class ListBean implements Serializable {
            private String name;
            /**
             * type is a string, so comparisons need equals rather than ==.
             */
            private String type;
            private String help_url;

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getHelp_url() {
                return help_url;
            }
        }

        public static class PubListBean implements Serializable {
            private String title;
            private String url;
            private String image;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
