/*
 * Holds data as a list of class entries. Each has display strings, an int graduation, three counts
 * kept as strings, a class_id and a nested head teacher.
 */
package com.zennolia.app.school.modules.school.entity;

import java.io.Serializable;
import java.util.List;

public class SchoolAllClassBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String banner_img;
        private String identity;
        private int graduation;
        private String class_name;
        private String serial_num;
        private String teacher_num;
        private String student_num;
        /**
         * The head teacher's name takes two calls, getHead_teacher().getName(); nothing in this
         * class fills head_teacher, so check it for null before the second call.
         */
        private HeadTeacherBean head_teacher;
        /**
         * class_id is a String, while SchoolData keys its classes by Integer, so a lookup there
         * needs Integer.parseInt first.
         */
        private String class_id;

        public String getBanner_img() {
            return banner_img;
        }

        public String getIdentity() {
            return identity;
        }

        public int getGraduation() {
            return graduation;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getSerial_num() {
            return serial_num;
        }

        public String getTeacher_num() {
            return teacher_num;
        }

        public String getStudent_num() {
            return student_num;
        }

        public HeadTeacherBean getHead_teacher() {
            return head_teacher;
        }

        public String getClass_id() {
            return class_id;
        }

        public static class HeadTeacherBean implements Serializable {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
