/*
 * Holds data as a list of teacher entries with a name, avatar, an int member_id and a String
 * teacher_id. The two ids have different types, so matching one against the other needs a
 * conversion.
 */
package com.zennolia.app.school.modules.search.entity;

import java.io.Serializable;
import java.util.List;

public class TeacherInfoBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String name;
        private int member_id;
        private String teacher_id;
        private String avatar;

        public String getName() {
            return name;
        }

        public int getMember_id() {
            return member_id;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
