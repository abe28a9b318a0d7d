/*
 * Data holder for a named group of features that SoeUtils.countFeature fills in place. It adds to
 * each feature's word and correct counts, sets each feature's percentage score, and sets the group
 * score to the mean over the features that had at least one word.
 */
package com.zennolia.app.school.modules.soe.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class FeatureGroupBean {
    @Expose
    private String group_name;
    @Expose
    private List<FeaturesBean> features;
    /**
     * countFeature leaves this unchanged when none of the group's features matched a word, so it
     * then keeps whatever value it held before.
     */
    @Expose
    private float score;

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public List<FeaturesBean> getFeatures() {
        return features;
    }

    public void setFeatures(List<FeaturesBean> features) {
        this.features = features;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public static class FeaturesBean {
        @Expose
        private int feature_id;

        @Expose
        private String feature_name;
        /**
         * For types 0 and 1 this is a comma-separated list whose items must exactly equal the
         * spell's value. For type 2 it is converted with SchoolUtils.str2Int and compared with the
         * spell's tone value.
         */
        @Expose
        private String keyword;
        @Expose
        private float score;

        public int getWord_count() {
            return word_count;
        }

        public void setWord_count(int word_count) {
            this.word_count = word_count;
        }

        public int getCorrect_count() {
            return correct_count;
        }

        public void setCorrect_count(int correct_count) {
            this.correct_count = correct_count;
        }

        /**
         * Raised once per matching spell and never reset by countFeature. The score is
         * correct_count divided by this count, times 100, or 0 when this is 0.
         */
        @Expose
        private int word_count;
        @Expose
        private int correct_count;
        private int type;

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }


        public int getFeature_id() {
            return feature_id;
        }

        public void setFeature_id(int feature_id) {
            this.feature_id = feature_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getFeature_name() {
            return feature_name;
        }

        public void setFeature_name(String feature_name) {
            this.feature_name = feature_name;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
