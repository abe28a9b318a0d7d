/*
 * Holds a school's id, name, leader and class list, all set once by the constructor and read
 * through getters.
 */
package com.zennolia.app.school.modules.school.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A school built on the client from the class list: its id, name, leader and its classes.
 */
public class SuperSchoolBean implements Serializable {
    private int schoolId;
    private String schoolName;
    private String schoolLeader;
    private List<ClassInfoBean.DataBean> classList;

    /**
     * Takes an ArrayList but exposes it as List; the reference is stored as given, so later
     * changes to the caller's list show through getClassList.
     */
    public SuperSchoolBean(int schoolId, String schoolName, String schoolLeader, ArrayList<ClassInfoBean.DataBean> classList) {
        this.schoolId = schoolId;
        this.schoolName = schoolName;
        this.schoolLeader = schoolLeader;
        this.classList = classList;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolLeader() {
        return schoolLeader;
    }

    public List<ClassInfoBean.DataBean> getClassList() {
        return classList;
    }
}
