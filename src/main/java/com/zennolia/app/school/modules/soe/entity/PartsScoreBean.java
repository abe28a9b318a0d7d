/*
 * Plain holder pairing an id with a nested ScoreBean of seven float scores; nothing in it
 * computes, combines or checks those scores.
 */
package com.zennolia.app.school.modules.soe.entity;

public class PartsScoreBean {
    private String id;
    private ScoreBean score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored ScoreBean itself rather than a copy, so changes made through it show up
     * in this bean; it is null until set.
     */
    public ScoreBean getScore() {
        return score;
    }

    public void setScore(ScoreBean score) {
        this.score = score;
    }

    /**
     * Each of the seven scores is a float that stays 0 until its setter is called. The setters
     * accept any value, and total_score is stored as given rather than derived from the others.
     */
    public static class ScoreBean{

        private float phone_score;
        private float tone_score;
        private float accuracy_score;
        private float fluency_score;
        private float completion_score;
        private float emotion_score;
        private float total_score;

        public float getPhone_score() {
            return phone_score;
        }

        public void setPhone_score(float phone_score) {
            this.phone_score = phone_score;
        }

        public float getTone_score() {
            return tone_score;
        }

        public void setTone_score(float tone_score) {
            this.tone_score = tone_score;
        }

        public float getAccuracy_score() {
            return accuracy_score;
        }

        public void setAccuracy_score(float accuracy_score) {
            this.accuracy_score = accuracy_score;
        }

        public float getFluency_score() {
            return fluency_score;
        }

        public void setFluency_score(float fluency_score) {
            this.fluency_score = fluency_score;
        }

        public float getCompletion_score() {
            return completion_score;
        }

        public void setCompletion_score(float completion_score) {
            this.completion_score = completion_score;
        }

        public float getEmotion_score() {
            return emotion_score;
        }

        public void setEmotion_score(float emotion_score) {
            this.emotion_score = emotion_score;
        }

        public float getTotal_score() {
            return total_score;
        }

        public void setTotal_score(float total_score) {
            this.total_score = total_score;
        }
    }
}
