package com.zennolia.app.school.modules.record.entity;

import java.io.Serializable;

public class CatEntity implements Serializable {
    private String catName;
    private String id;

    public String getCatName() {
        return catName;
    }

    public String getId() {
        return id;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
