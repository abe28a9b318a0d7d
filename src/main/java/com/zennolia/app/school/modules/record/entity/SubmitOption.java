/*
 * One choice with a name, an int value and an is_default flag. The getter is isIs_default because
 * it follows the field name.
 */
package com.zennolia.app.school.modules.record.entity;

import java.io.Serializable;

public class SubmitOption implements Serializable {
    private boolean is_default;
    private int value;
    private String name;

    public boolean isIs_default() {
        return is_default;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
