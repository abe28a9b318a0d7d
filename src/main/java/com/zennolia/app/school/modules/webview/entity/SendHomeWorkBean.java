/*
 * Mutable holder for a homework submission: class, homework and task IDs, an original flag, and a
 * tag type with its tag data. Each getter returns the stored value, and each setter overwrites it
 * without any check.
 */
package com.zennolia.app.school.modules.webview.entity;

public class SendHomeWorkBean {

    private String class_id;//	班级id	string
    private String class_name;//	班级名称	string
    private String homework_id;//	作业id	string
    private String task_id;//	任务id	string
    /**
     * As an int, original is 0 until a setter is called, which is the first state in the field's
     * legend.
     */
    private int original;//	状态：0 原创，1 其他
    /**
     * The type is stored as a String even though its listed codes are numbers. Nothing here
     * converts it or limits it to those five codes.
     */
    private String tag_type;//	标签类型  1 好诗佳句 2 好文美段 3 课内词语 4 课外词语 5 其他词语
    /**
     * The tag data is free text. No link to tag_type is enforced.
     */
    private String tag_data;//	标签数据

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public String getTag_data() {
        return tag_data;
    }

    public void setTag_data(String tag_data) {
        this.tag_data = tag_data;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(String homework_id) {
        this.homework_id = homework_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }
}
