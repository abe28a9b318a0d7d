package com.zennolia.app.school.application;

import com.zennolia.app.school.modules.school.entity.SchoolData;

import java.io.Serializable;
import java.util.Map;

/**
 * What the badges (red dots) were last shown for: the newest message numbers seen, the school
 * chosen, and the per-school class data. Saved as JSON in the preferences.
 */
public class BadgeStateInfo implements Serializable {

    private int max_sys_num;
    private int max_interative_num;
    private int school_id;
    private String school_name;
    private Map<Integer, SchoolData> schoolDataMap;

    public int getMax_sys_num() {
        return max_sys_num;
    }

    public void setMax_sys_num(int max_sys_num) {
        this.max_sys_num = max_sys_num;
    }

    public int getMax_interative_num() {
        return max_interative_num;
    }

    public void setMax_interative_num(int max_interative_num) {
        this.max_interative_num = max_interative_num;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public Map<Integer, SchoolData> getSchoolDataMap() {
        return schoolDataMap;
    }

    public void setSchoolDataMap(Map<Integer, SchoolData> schoolDataMap) {
        this.schoolDataMap = schoolDataMap;
    }
}
