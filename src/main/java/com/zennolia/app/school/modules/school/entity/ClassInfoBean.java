/*
 * Wraps a list of DataBean entries, each describing one class: its school and class names and ids,
 * banner image, area, head teacher, counts and limits. There are only getters, so absent Strings
 * and lists read as null and ints as 0. The nested HeadTeacherBean carries just a name.
 */
package com.zennolia.app.school.modules.school.entity;

import java.io.Serializable;
import java.util.List;

public class ClassInfoBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String school_name;
        private String class_name;
        /**
         * class_id and school_id are ints and read 0 when absent, which callers cannot tell apart
         * from a real id of 0.
         */
        private int class_id;
        private String banner_img;
        private HeadTeacherBean head_teacher;
        private String school_area;
        /**
         * teacher_num and student_num, like the work, homework and comment counts below, are
         * Strings that callers must parse for any arithmetic.
         */
        private String teacher_num;
        private String student_num;
        private String name;
        private int school_id;
        private String identity;
        private String graduation;
        /**
         * max_task_num and max_works_num are the only int limits here, and an absent value reads
         * as 0.
         */
        private int max_task_num;
        private int max_works_num;
        private String work_count;
        private String homework_count;
        private String need_comment_count;
        private String comment_count;
        private String works_comment_count;

        public String getSchool_name() {
            return school_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public int getClass_id() {
            return class_id;
        }

        public String getBanner_img() {
            return banner_img;
        }

        /**
         * Returns null when the data has no head teacher, so callers check before reading its
         * name.
         */
        public HeadTeacherBean getHead_teacher() {
            return head_teacher;
        }

        public String getSchool_area() {
            return school_area;
        }

        public String getTeacher_num() {
            return teacher_num;
        }

        public String getStudent_num() {
            return student_num;
        }

        public String getName() {
            return name;
        }

        public int getSchool_id() {
            return school_id;
        }

        public String getIdentity() {
            return identity;
        }

        public String getGraduation() {
            return graduation;
        }

        public int getMax_task_num() {
            return max_task_num;
        }

        public int getMax_works_num() {
            return max_works_num;
        }

        public String getWork_count() {
            return work_count;
        }

        public String getHomework_count() {
            return homework_count;
        }

        public String getNeed_comment_count() {
            return need_comment_count;
        }

        public String getComment_count() {
            return comment_count;
        }

        public String getWorks_comment_count() {
            return works_comment_count;
        }

        public static class HeadTeacherBean implements Serializable {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
