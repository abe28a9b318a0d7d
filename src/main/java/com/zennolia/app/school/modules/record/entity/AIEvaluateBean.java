/*
 * Holds an int task_id and the Strings eva_type, tag_data and tag_type behind plain getters and
 * setters that neither check nor convert. task_id reads 0 and the Strings read null until set.
 */
package com.zennolia.app.school.modules.record.entity;

public class AIEvaluateBean {
    private int task_id;
    private String eva_type;
    private String tag_data;
    private String tag_type;


    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getEva_type() {
        return eva_type;
    }

    public void setEva_type(String eva_type) {
        this.eva_type = eva_type;
    }

    public String getTag_data() {
        return tag_data;
    }

    public void setTag_data(String tag_data) {
        this.tag_data = tag_data;
    }

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }
}
