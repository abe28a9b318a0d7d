package com.zennolia.app.school.modules.school.entity;

import java.io.Serializable;

/**
 * Event posted when a school or class was deleted.
 */
public class DelSuccessBean implements Serializable {
    private boolean success;

    public DelSuccessBean(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
