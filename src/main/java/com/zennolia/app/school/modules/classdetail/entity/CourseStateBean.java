/*
 * Serializable wrapper for one int state, set by its only constructor.
 */
package com.zennolia.app.school.modules.classdetail.entity;

import java.io.Serializable;

public class CourseStateBean implements Serializable {
    public int state;

    public CourseStateBean(int state) {
        this.state = state;
    }
}
