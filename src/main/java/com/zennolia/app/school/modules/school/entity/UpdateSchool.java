package com.zennolia.app.school.modules.school.entity;

import java.io.Serializable;

/**
 * Event posted when a school was renamed, with its new name.
 */
public class UpdateSchool implements Serializable {
    private boolean success;
    private String schoolName;

    public UpdateSchool(boolean success, String schoolName) {
        this.success = success;
        this.schoolName = schoolName;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
