/*
 * Holds the detail of one class record: a category id, text content, a score string, tagged
 * members, a lessons string, and lists of video and image strings. The reply nests data, then
 * detail, then the member list, and any level can be null, so reading a member needs a check at
 * each step.
 */
package com.zennolia.app.school.modules.classroom.entity;

import java.io.Serializable;
import java.util.List;

public class ClassRoomDynamicInfoBean implements Serializable {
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
            /**
             * category_id is an int while id is a String; an unset category reads as 0.
             */
            private int category_id;
            private String content;
            private String id;
            /**
             * score is text, so numeric use needs parsing.
             */
            private String score;
            private List<ClassRoomDynamicInfoBean.DataBean.DetailBean.DynamicsMemberBean> dynamics_member;
            /**
             * videos and images hold one string per item and are null, not empty, when unset.
             */
            private List<String> videos;
            private List<String> images;
            /**
             * lessons is a single String, not a list.
             */
            private String lessons;

            public int getCategory_id() {
                return category_id;
            }

            public String getContent() {
                return content;
            }

            public String getId() {
                return id;
            }

            public String getScore() {
                return score;
            }

            public List<ClassRoomDynamicInfoBean.DataBean.DetailBean.DynamicsMemberBean> getDynamics_member() {
                return dynamics_member;
            }

            public List<String> getVideos() {
                return videos;
            }

            public List<String> getImages() {
                return images;
            }

            public String getLessons() {
                return lessons;
            }

            /**
             * A member tagged on the record: a display name and an id, both strings.
             */
            public static class DynamicsMemberBean implements Serializable {
                private String member_name;
                private String member_id;

                public String getMember_name() {
                    return member_name;
                }

                public String getMember_id() {
                    return member_id;
                }
            }
        }
    }
}
