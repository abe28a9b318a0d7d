/*
 * Serializable holder with public fields for an int state, a tutor id and a name.
 */
package com.zennolia.app.school.modules.mine.entity;

import java.io.Serializable;

public class TeacherState implements Serializable {
    public int state;
    public String tutor_id;
    public String name;
}
