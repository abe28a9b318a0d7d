/*
 * Both fields come only from the constructor, and the class has no getters for them.
 */
package com.zennolia.app.school.entity21;

/**
 * 布置给班级的作品，以JSON列表发给服务器（course_homework）
 */
public class Works {
    private String task_id;
    private String task_name;

    public Works(String task_id, String task_name) {
        this.task_id = task_id;
        this.task_name = task_name;
    }
}
