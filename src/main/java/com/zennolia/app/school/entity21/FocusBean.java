/*
 * Holds a follow or fan list reply: data wraps focus_lists, a list of members with id, name,
 * avatar, sex and a follow flag.
 */
package com.zennolia.app.school.entity21;

import java.util.List;

/**
 * 关注/粉丝列表
 */
public class FocusBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<FocusListsBean> focus_lists;

        /**
         * Returned as is, so it is null when focus_lists is absent; check before iterating.
         */
        public List<FocusListsBean> getFocus_lists() {
            return focus_lists;
        }

        public static class FocusListsBean {
            private String member_id;
            private String name;
            private String avatar;
            private String sex;
            private boolean is_follow;

            public String getMember_id() {
                return member_id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getSex() {
                return sex;
            }

            public boolean isIs_follow() {
                return is_follow;
            }

            /**
             * This is the only setter in the class, so the follow flag is the one value that can
             * change on an item after it is filled.
             */
            public void setIs_follow(boolean is_follow) {
                this.is_follow = is_follow;
            }
        }
    }
}
