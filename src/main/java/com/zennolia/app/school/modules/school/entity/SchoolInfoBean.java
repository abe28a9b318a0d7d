/*
 * Holds data as a list of school entries with getters only. Each has an int school_id, names, area
 * and url as strings, three counts as strings, and level, status and certification as ints.
 */
package com.zennolia.app.school.modules.school.entity;

import java.io.Serializable;
import java.util.List;

public class SchoolInfoBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * An int like schoolId in SchoolData and SuperSchoolBean, so it can go to their
         * constructors without conversion.
         */
        private int school_id;
        private String school_name;
        private int level;
        private String area;
        private String serial_num;
        /**
         * class_num, teacher_num and student_num are strings; parse them before adding or
         * comparing, since string order puts "10" before "9".
         */
        private String class_num;
        private String teacher_num;
        private String student_num;
        private String head_name;
        /**
         * status, level and certification are raw ints whose codes this class does not define.
         */
        private int status;
        private int certification;
        private String identity;
        private String master_name;
        private String school_url;

        public int getSchool_id() {
            return school_id;
        }

        public String getSchool_name() {
            return school_name;
        }

        public int getLevel() {
            return level;
        }

        public String getArea() {
            return area;
        }

        public String getSerial_num() {
            return serial_num;
        }

        public String getClass_num() {
            return class_num;
        }

        public String getTeacher_num() {
            return teacher_num;
        }

        public String getStudent_num() {
            return student_num;
        }

        public String getHead_name() {
            return head_name;
        }

        public int getStatus() {
            return status;
        }

        public int getCertification() {
            return certification;
        }

        public String getIdentity() {
            return identity;
        }

        public String getMaster_name() {
            return master_name;
        }

        public String getSchool_url() {
            return school_url;
        }
    }
}
