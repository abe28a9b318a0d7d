/*
 * Serializable holder for a class id and two per-class maximum counts, with plain getters and
 * setters.
 */
package com.zennolia.app.school.modules.classdetail.entity;

import java.io.Serializable;

public class ClassData implements Serializable {
    private int class_id;
    private int max_task_num;
    private int max_works_num;

    /**
     * All three fields stay 0 until set, so they cannot be told apart from a real zero.
     */
    public ClassData() {
    }

    /**
     * The arguments come in this order: class id, then task limit, then works limit.
     */
    public ClassData(int class_id, int max_task_num, int max_works_num) {
        this.class_id = class_id;
        this.max_task_num = max_task_num;
        this.max_works_num = max_works_num;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public int getMax_task_num() {
        return max_task_num;
    }

    public void setMax_task_num(int max_task_num) {
        this.max_task_num = max_task_num;
    }

    public int getMax_works_num() {
        return max_works_num;
    }

    public void setMax_works_num(int max_works_num) {
        this.max_works_num = max_works_num;
    }
}
