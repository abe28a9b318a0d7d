/*
 * Wraps one boolean at data.isinclass; the getter keeps the field's name, so callers write
 * getData().isinclass().
 */
package com.zennolia.app.school.modules.search.entity;

import java.io.Serializable;

public class InClass implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private boolean isinclass;

        public boolean isinclass() {
            return isinclass;
        }
    }
}
