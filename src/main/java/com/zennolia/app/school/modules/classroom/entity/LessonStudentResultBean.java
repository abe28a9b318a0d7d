/*
 * Holds a reply code, a message and a data object carrying the lesson's student list. Students
 * reuse MemberItemBean from the class-detail entities, so each one carries an id, name, avatar,
 * nickname and sex.
 */
package com.zennolia.app.school.modules.classroom.entity;

import com.zennolia.app.school.modules.classdetail.entity.MemberItemBean;

import java.io.Serializable;
import java.util.List;

public class LessonStudentResultBean implements Serializable {
    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean implements Serializable {
        private List<MemberItemBean> student_list;

        public List<MemberItemBean> getStudent_list() {
            return student_list;
        }
    }
}
