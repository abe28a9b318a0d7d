package com.zennolia.app.school.modules.record.entity;

import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A background-music category; the tabs of the music screen are built from these and kept in the
 * database.
 */
@Table(name = "CatEntity")
public class CatEntity implements Serializable {
    @SerializedName("cat_id")
    @Column(name = "cat_id", isId = true)
    private String id;
    @SerializedName("cat_name")
    @Column(name = "cat_name")
    private String catName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }
}
