/*
 * Reply holding a code and the detail of one class: its name, time, lesson text and numeric lesson
 * id. The detail sits at getData().getDetail(), and every field is read-only.
 */
package com.zennolia.app.school.modules.studentsign.entity;

import java.io.Serializable;

public class SignExceptionBean implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }

        public static class DetailBean implements Serializable {
            private String class_name;
            private String class_time;
            private String lesson;
            /**
             * An int kept beside the text field lesson; the two are read separately.
             */
            private int lesson_id;

            public String getClass_name() {
                return class_name;
            }

            public String getClass_time() {
                return class_time;
            }

            public String getLesson() {
                return lesson;
            }

            public int getLesson_id() {
                return lesson_id;
            }
        }
    }
}
