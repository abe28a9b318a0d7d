/*
 * Holds an evaluation result at data.detail. It carries ids, report_url, school, class and student
 * names, a float total_score, eva_date, title, a report_item list, four share strings,
 * beyond_temp, beyond and text_config. All levels have getters only, so the tree is read-only once
 * filled.
 */
package com.zennolia.app.school.modules.soe.entity;

import java.io.Serializable;
import java.util.List;

public class ResultBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }

        public static class DetailBean implements Serializable {
            private String id;
            private String paper_id;
            private String eva_sn;
            private String report_url;
            private String class_name;
            private String school_name;
            private String student_name;
            /**
             * total_score is a float while each ReportItemBean score is a String. Summing the
             * items needs a parse, and showing the total needs an explicit format to avoid output
             * such as 85.0.
             */
            private float total_score;
            private String eva_date;
            private String title;
            /**
             * Holds any number of items in the order given; nothing here sorts them.
             */
            private List<ReportItemBean> report_item;
            /**
             * share_url, share_title, share_content and share_img line up with the setUrl,
             * setTitle, setContent and setImageUrl setters on H5ShareBean.
             */
            private String share_url;
            private String share_title;
            private String share_content;
            private String share_img;
            /**
             * beyond_temp and beyond are kept as two separate strings; nothing here derives one
             * from the other.
             */
            private String beyond_temp;
            private String beyond;
            private TextConfigBean text_config;

            public String getId() {
                return id;
            }

            public String getPaper_id() {
                return paper_id;
            }

            public String getEva_sn() {
                return eva_sn;
            }

            public String getReport_url() {
                return report_url;
            }

            public String getClass_name() {
                return class_name;
            }

            public String getSchool_name() {
                return school_name;
            }

            public String getStudent_name() {
                return student_name;
            }

            public float getTotal_score() {
                return total_score;
            }

            public String getEva_date() {
                return eva_date;
            }

            public String getTitle() {
                return title;
            }

            public List<ReportItemBean> getReport_item() {
                return report_item;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getShare_content() {
                return share_content;
            }

            public String getShare_img() {
                return share_img;
            }

            public String getBeyond_temp() {
                return beyond_temp;
            }

            public String getBeyond() {
                return beyond;
            }

            public TextConfigBean getText_config() {
                return text_config;
            }

            /**
             * One report line: name, desc, a String score and an int type whose codes this class
             * does not define.
             */
            public static class ReportItemBean implements Serializable {
                private String name;
                private String desc;
                private String score;
                private int type;

                public String getName() {
                    return name;
                }

                public String getDesc() {
                    return desc;
                }

                public String getScore() {
                    return score;
                }

                public int getType() {
                    return type;
                }
            }
        }
    }
}
