/*
 * Holds a list of student works, each with its author, timing strings and the teachers' comments
 * on it. The outer object carries only the data list, and each DataBean entry nests its own
 * TeacherComment list. Nothing here has setters, so every value is whatever was stored into the
 * fields; an unset field stays null, 0 or false.
 */
package com.zennolia.app.school.modules.classdetail.entity;

import java.io.Serializable;
import java.util.List;

public class StudentWorksBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One work: the author's avatar, name and sex, the work's name and int duration, and several
     * time strings kept as text rather than parsed dates. Ids differ in type: works_id is an int
     * while homework_id is a String.
     */
    public static class DataBean implements Serializable {
        private String avatar;
        private String author_name;
        private int sex;
        private String impression;
        private String works_name;
        private String lyric_source;
        private int duration;
        private String create_time;
        private String apply_time;
        private String comment_time;
        /**
         * Null when unset, so callers must check it before iterating.
         */
        private List<TeacherComment> teacher_comment_list;
        /**
         * A plain boolean, so it reads false when unset.
         */
        private boolean need_comment;
        private String class_name;
        private int works_id;
        private String homework_id;
        /**
         * is_vip is kept as a String, not a boolean, so callers compare its text.
         */
        private String is_vip;

        public String getAvatar() {
            return avatar;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public int getSex() {
            return sex;
        }

        public String getImpression() {
            return impression;
        }

        public String getWorks_name() {
            return works_name;
        }

        public String getLyric_source() {
            return lyric_source;
        }

        public int getDuration() {
            return duration;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getApply_time() {
            return apply_time;
        }

        public String getComment_time() {
            return comment_time;
        }

        public List<TeacherComment> getTeacher_comment_list() {
            return teacher_comment_list;
        }

        public boolean isNeed_comment() {
            return need_comment;
        }

        public String getClass_name() {
            return class_name;
        }

        public int getWorks_id() {
            return works_id;
        }

        public String getHomework_id() {
            return homework_id;
        }

        public String getIs_vip() {
            return is_vip;
        }

        /**
         * One teacher's comment on the work: the comment text, the teacher's name and avatar, a
         * time string and a grade, all kept as strings.
         */
        public static class TeacherComment implements Serializable {
            private String teacher_comment;
            private String teacher_name;
            private String create_time;
            private String teacher_avatar;
            private String grade;

            public String getTeacher_comment() {
                return teacher_comment;
            }

            public String getTeacher_name() {
                return teacher_name;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getTeacher_avatar() {
                return teacher_avatar;
            }

            public String getGrade() {
                return grade;
            }
        }
    }
}
