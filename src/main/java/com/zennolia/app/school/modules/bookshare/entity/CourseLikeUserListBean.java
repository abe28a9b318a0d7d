/*
 * Lists users under data.list with an int count and a separate count_dec string; the class keeps
 * both without checking them against the list size.
 */
package com.zennolia.app.school.modules.bookshare.entity;

import java.io.Serializable;
import java.util.List;

public class CourseLikeUserListBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListData> list;
        /**
         * count is an int that reads 0 when unset, while count_dec holds a separate text value.
         */
        private int count;
        private String count_dec;

        public List<ListData> getList() {
            return list;
        }

        public int getCount() {
            return count;
        }

        public String getCount_dec() {
            return count_dec;
        }

        public static class ListData implements Serializable {
            private String avatar;
            /**
             * member_id is a String, so ids are compared with equals.
             */
            private String member_id;
            private String name;

            public String getAvatar() {
                return avatar;
            }

            public String getMember_id() {
                return member_id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
