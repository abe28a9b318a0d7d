/*
 * One sign-in entry: class name, teacher, class time, lesson and room as strings plus an int
 * status, all read through getters with no setters.
 */
package com.zennolia.app.school.modules.studentsign.entity;

import java.io.Serializable;

public class SignBean implements Serializable {
    private String class_name;
    private String teacher_name;
    private String class_time;
    private String lesson;
    private String class_room;
    /**
     * Kept as an int; this class gives its codes no meaning.
     */
    private int status;

    public String getClass_name() {
        return class_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getClass_time() {
        return class_time;
    }

    public String getLesson() {
        return lesson;
    }

    public String getClass_room() {
        return class_room;
    }

    public int getStatus() {
        return status;
    }
}
