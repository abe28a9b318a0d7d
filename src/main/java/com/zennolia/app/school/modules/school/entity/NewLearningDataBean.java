/*
 * Holds data as a list of entries, each with a title, url, s_a_image and four counts, with getters
 * only.
 */
package com.zennolia.app.school.modules.school.entity;

import java.io.Serializable;
import java.util.List;

public class NewLearningDataBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String title;
        private String url;
        private String s_a_image;
        private int plan_count;
        /**
         * complete_plan_count and watch_count are strings while plan_count and join_number are
         * ints, so a ratio such as complete_plan_count over plan_count needs a parse first.
         */
        private String complete_plan_count;
        private int join_number;
        private String watch_count;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getS_a_image() {
            return s_a_image;
        }

        public int getPlan_count() {
            return plan_count;
        }

        public String getComplete_plan_count() {
            return complete_plan_count;
        }

        public int getJoin_number() {
            return join_number;
        }

        public String getWatch_count() {
            return watch_count;
        }
    }
}
