/*
 * Gson-mapped reply for the comment student list: a message, a code, and one ClassStudentData per
 * student holding its work, homework, comment and duration counts.
 */
package com.zennolia.app.school.modules.school.comment;

import java.io.Serializable;
import java.util.List;

/**
 * 点评模块学生列表
 */
public class ClassStudentBean implements Serializable{

    public String msg;
    public int code;
    public List<ClassStudentData> data;

    public class ClassStudentData implements Serializable {

        public String member_id;
        public String name;
        public String sign;
        public String avatar;
        public String username;
        public int works_num;
        /**
         * CommentClassWorksActivity shows works_complete_num with homework_num, and
         * need_comment_num with comment_num, as completed/total pairs.
         */
        public int works_complete_num;
        public int homework_num;
        public int comment_num;
        public int work_comment_num;//打造作品点评数量
        public int need_comment_num;
        public int duration_num;
        public String sex;
        public String class_id;
    }
}
