/*
 * Holds one named float value. Only value and name carry @Expose, so a Gson from
 * BuildGson.buildExpose() neither writes nor reads current, which is set through setCurrent.
 */
package com.zennolia.app.school.modules.soe.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AnalysisProgressBean implements Serializable {
    private boolean current;
    @Expose
    private float value;
    @Expose
    private String name;

    public float getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
