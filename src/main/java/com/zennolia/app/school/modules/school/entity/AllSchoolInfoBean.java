/*
 * Only the innermost types carry data: AllSchoolInfoBean and its DataBean declare no fields, so
 * ClassListBean is used directly as AllSchoolInfoBean.DataBean.ClassListBean. Each holds a class's
 * name, serial number, and teacher and student counts as Strings, plus a HeadTeacherBean with one
 * name.
 */
package com.zennolia.app.school.modules.school.entity;

import java.io.Serializable;

public class AllSchoolInfoBean implements Serializable {

    public static class DataBean implements Serializable {

        public static class ClassListBean implements Serializable {
            private String class_name;
            private String serial_num;
            private String teacher_num;
            private String student_num;
            private HeadTeacherBean head_teacher;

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

            /**
             * A type of its own, separate from ClassInfoBean's HeadTeacherBean of the same shape.
             */
            public static class HeadTeacherBean implements Serializable {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
