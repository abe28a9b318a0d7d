/*
 * Nests the paper as data.detail, whose DetailBean holds the analysis, five float scores,
 * analyze_config, sections of parts, a title and count_down. Scoring fills it through setAnalyze,
 * the five score setters and the AnalyzeBean setters. analyze_config, sections and title have no
 * setters and come only with the paper.
 */
package com.zennolia.app.school.modules.soe.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * The paper of an evaluation (fa/Evaluating/paper_info). Its detail, scored on the device, is
 * written out with only the @Expose fields as the report that SoeReportAct reads back.
 */
public class SoePaper implements Serializable {
    private SoePaper.DataBean data;

    public SoePaper.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private SoePaper.DataBean.DetailBean detail;

        public SoePaper.DataBean.DetailBean getDetail() {
            return detail;
        }

        public static class DetailBean implements Serializable {
            @Expose
            private SoePaper.DataBean.DetailBean.AnalyzeBean analyze;
            /**
             * The five scores have setters but no getters here; their values are read back from
             * the written report rather than through this class.
             */
            @Expose
            private float accuracy_score;
            @Expose
            private float emotion_score;
            @Expose
            private float fluency_score;
            @Expose
            private float integrity_score;
            @Expose
            private float total_score;
            @Expose
            private SoePaper.DataBean.DetailBean.AnalyzeConfigBean analyze_config;
            @Expose
            private List<SoePaper.DataBean.DetailBean.SectionsBean> sections;
            @Expose
            private String title;
            private int count_down;

            public SoePaper.DataBean.DetailBean.AnalyzeConfigBean getAnalyze_config() {
                return analyze_config;
            }

            public SoePaper.DataBean.DetailBean.AnalyzeBean getAnalyze() {
                return analyze;
            }

            public List<SoePaper.DataBean.DetailBean.SectionsBean> getSections() {
                return sections;
            }

            public String getTitle() {
                return title;
            }

            public int getCount_down() {
                return count_down;
            }

            public void setAnalyze(SoePaper.DataBean.DetailBean.AnalyzeBean analyze) {
                this.analyze = analyze;
            }

            public void setAccuracy_score(float accuracy_score) {
                this.accuracy_score = accuracy_score;
            }

            public void setEmotion_score(float emotion_score) {
                this.emotion_score = emotion_score;
            }

            public void setFluency_score(float fluency_score) {
                this.fluency_score = fluency_score;
            }

            public void setIntegrity_score(float integrity_score) {
                this.integrity_score = integrity_score;
            }

            public void setTotal_score(float total_score) {
                this.total_score = total_score;
            }

            public static class AnalyzeBean implements Serializable {
                @Expose
                private float speech_speed;
                /**
                 * speech_volume is a long while speech_speed is a float, so a float or double
                 * measurement needs an explicit (long) cast, which drops the fraction.
                 */
                @Expose
                private long speech_volume;
                @Expose
                private List<FeatureGroupBean> feature_group;

                public float getSpeech_speed() {
                    return speech_speed;
                }

                public long getSpeech_volume() {
                    return speech_volume;
                }

                public List<FeatureGroupBean> getFeature_group() {
                    return feature_group;
                }

                public void setSpeech_speed(float speech_speed) {
                    this.speech_speed = speech_speed;
                }

                public void setSpeech_volume(long speech_volume) {
                    this.speech_volume = speech_volume;
                }

                public void setFeature_group(List<FeatureGroupBean> feature_group) {
                    this.feature_group = feature_group;
                }
            }

            public static class AnalyzeConfigBean implements Serializable {
                @Expose
                private List<AnalysisProgressBean> speech_speed;
                @Expose
                private List<AnalysisProgressBean> volume;
                /**
                 * Uses the same FeatureGroupBean element type as AnalyzeBean's feature_group, so
                 * entries can be moved between the configured and the measured list.
                 */
                @Expose
                private List<FeatureGroupBean> feature_group;

                public List<AnalysisProgressBean> getSpeech_speed() {
                    return speech_speed;
                }

                public List<AnalysisProgressBean> getVolume() {
                    return volume;
                }

                public List<FeatureGroupBean> getFeature_group() {
                    return feature_group;
                }
            }

            public static class SectionsBean implements Serializable {
                /**
                 * Exposed along with sections, so the paper's paragraphs are written into the
                 * report too.
                 */
                @Expose
                private List<SoeParagraphBean> parts;

                public List<SoeParagraphBean> getParts() {
                    return parts;
                }
            }
        }
    }
}
