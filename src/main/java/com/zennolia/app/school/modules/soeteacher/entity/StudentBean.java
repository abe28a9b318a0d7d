/*
 * Holds one student name, which can be set but has no getter here.
 */
package com.zennolia.app.school.modules.soeteacher.entity;

import java.io.Serializable;

public class StudentBean implements Serializable {
    private String user_name;

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
