/*
 * Holds a reply whose data splits members into the complete_arr and undone_arr lists, each entry a
 * CommentWorks with profile fields and a count String. The two int counts are stored apart from
 * the lists, and nothing here keeps them equal to the lists' sizes.
 */
package com.zennolia.app.school.modules.school.comment.entity;

import java.io.Serializable;
import java.util.List;

public class CommentWorskBean implements Serializable {
    private commentWorksData data;

    public commentWorksData getData() {
        return data;
    }

    /**
     * sex is an int and count is a String, so any numeric use of count means parsing it first.
     */
    public static class CommentWorks implements Serializable {
        private String member_id;
        private String avatar;
        private String username;
        private int sex;
        private String sign;
        private String count;

        public String getMember_id() {
            return member_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        public int getSex() {
            return sex;
        }

        public String getSign() {
            return sign;
        }

        public String getCount() {
            return count;
        }
    }

    /**
     * Named in lower case as it stands; getData returns it, or null when absent.
     */
    public static class commentWorksData implements Serializable {
        private List<CommentWorks> complete_arr;
        private List<CommentWorks> undone_arr;
        private int complete_count;
        private int undone_count;

        public List<CommentWorks> getComplete_arr() {
            return complete_arr;
        }

        public List<CommentWorks> getUndone_arr() {
            return undone_arr;
        }

        public int getComplete_count() {
            return complete_count;
        }

        public int getUndone_count() {
            return undone_count;
        }
    }
}
