package com.zennolia.app.school.modules.xsactivity.entity;

import java.io.Serializable;

/**
 * A category chip: its id, the short label shown on the chip, and the full name used as title.
 */
public class LabelBean implements Serializable {
    private String id;
    private String label;
    private String name;

    public LabelBean(String id, String label, String name) {
        this.id = id;
        this.label = label;
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
