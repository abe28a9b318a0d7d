/*
 * One scorable option, as the details reply lists it and as ExaminationActivity sends it back: a
 * name, an int value where 0 means unscored, and a list of strings named descs.
 */
package com.zennolia.app.school.modules.soeteacher.entity;

import java.io.Serializable;
import java.util.List;

public class OptionsBean implements Serializable {
    private int value;
    private String name;
    private List<String> descs;

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public List<String> getDescs() {
        return descs;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
