/*
 * Holds three member lists, each with its own count. Teachers and parents share TeacherListBean.
 * Students use StudentListBean, which has the same four fields but is a distinct type, so a
 * student entry can't go into the teacher or parent list. Everything is read-only through getters.
 */
package com.zennolia.app.school.modules.classdetail.entity;

import java.io.Serializable;
import java.util.List;

public class ClassGroupMemberBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<TeacherListBean> teacherList;
        private List<TeacherListBean> parentList;
        private List<StudentListBean> studentList;
        /**
         * The counts are stored rather than taken from list sizes, so teacherNum may differ from
         * teacherList.size(). A null list with teacherNum 0 is also possible.
         */
        private int teacherNum;
        private int parentNum;
        private int studentNum;

        public List<TeacherListBean> getTeacherList() {
            return teacherList;
        }

        public List<TeacherListBean> getParentList() {
            return parentList;
        }

        public List<StudentListBean> getStudentList() {
            return studentList;
        }

        public int getTeacherNum() {
            return teacherNum;
        }

        public int getParentNum() {
            return parentNum;
        }

        public int getStudentNum() {
            return studentNum;
        }

        public static class StudentListBean implements Serializable {
            private String avatar;
            private String name;
            /**
             * An absent sex reads as 0, while member_id stays a string.
             */
            private int sex;
            private String member_id;

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public int getSex() {
                return sex;
            }

            public String getMember_id() {
                return member_id;
            }
        }

        /**
         * Used for both teacherList and parentList, so a change to its fields affects both.
         */
        public static class TeacherListBean implements Serializable {
            private String avatar;
            private String name;
            private int sex;
            private String member_id;

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public int getSex() {
                return sex;
            }

            public String getMember_id() {
                return member_id;
            }
        }
    }
}
