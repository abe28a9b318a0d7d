package com.zennolia.app.school.modules.search.entity;

import java.io.Serializable;

public class InClass implements Serializable {
    private InClass.DataBean data;

    public InClass.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private boolean inclass;

        public boolean isinclass() {
            return inclass;
        }
    }
}
