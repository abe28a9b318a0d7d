/*
 * Wraps a single int, resources, readable and writable through its getter and setter.
 */
package com.zennolia.app.school.modules.videopractice.entity;

import java.io.Serializable;

public class GPUStyleBean implements Serializable {
    private int resources;

    public int getResources() {
        return resources;
    }

    public void setResources(int resources) {
        this.resources = resources;
    }
}
