package com.zennolia.app.school.modules.soe.entity;

import java.io.Serializable;

public class AnalysisProgressBean implements Serializable {
    private boolean current;
    private float value;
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
