/*
 * Holds a single string at data.class_name, read as getData().getClass_name(); neither level has
 * setters or constructor arguments.
 */
package com.zennolia.app.school.modules.school.entity;

import java.io.Serializable;

public class CloseClass implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String class_name;

        public String getClass_name() {
            return class_name;
        }
    }
}
