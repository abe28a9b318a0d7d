package com.zennolia.app.school.modules.school.entity;

import com.zennolia.app.school.modules.classdetail.entity.ClassData;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What the app keeps per school while it runs: its id and name, and the state of each class by id.
 */
public class SchoolData implements Serializable {
    private int schoolId;
    private String schoolName;
    private HashMap<Integer, ClassData> classDataMap;

    public SchoolData(int schoolId, String schoolName) {
        this.schoolId = schoolId;
        this.schoolName = schoolName;
        this.classDataMap = new HashMap<>();
    }

    public HashMap<Integer, ClassData> getClassDataMap() {
        return classDataMap;
    }

    public void setClassDataMap(HashMap<Integer, ClassData> classDataMap) {
        this.classDataMap = classDataMap;
    }
}
