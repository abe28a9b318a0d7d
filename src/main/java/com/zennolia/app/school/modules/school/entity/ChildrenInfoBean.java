/*
 * Wraps a list of DataBean entries, each a child's avatar, name, work name, popularity and
 * member_id. All are Strings read through getters only, so an absent list or field reads as null.
 */
package com.zennolia.app.school.modules.school.entity;

import java.io.Serializable;
import java.util.List;

public class ChildrenInfoBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String avatar;
        private String name;
        private String works_name;
        /**
         * popularity is a String, so sorting or comparing by it needs parsing first.
         */
        private String popularity;
        private String member_id;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getWorks_name() {
            return works_name;
        }

        public String getPopularity() {
            return popularity;
        }

        public String getMember_id() {
            return member_id;
        }
    }
}
