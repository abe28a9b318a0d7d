/*
 * Carries one object record parsed from JSON by Gson, which maps snake_case keys such as
 * "object_id" and "cover_img" onto camelCase fields. It implements Serializable so Java
 * serialization can write the whole record out and read it back. Each getter and setter reads or
 * writes one field with no checks or conversion.
 */
package com.zennolia.app.school.modules.muse.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ObjectEntity implements Serializable {
    @SerializedName("object_id")
    private String objectId;
    @SerializedName("object_name")
    private String objectName;
    @SerializedName("muse_id")
    private String museId;
    /**
     * Counts are kept as strings exactly as received, so callers must parse them before any
     * arithmetic and handle null or non-numeric values.
     */
    @SerializedName("listen_num")
    private String listenNum;
    @SerializedName("record_num")
    private String recordNum;
    @SerializedName("intro_text")
    private String introText;//内容
    @SerializedName("cover_img")
    private String coverImg;
    @SerializedName("desc_text")
    private String descText;
    private String title;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getMuseId() {
        return museId;
    }

    public void setMuseId(String museId) {
        this.museId = museId;
    }

    public String getListenNum() {
        return listenNum;
    }

    public void setListenNum(String listenNum) {
        this.listenNum = listenNum;
    }

    public String getRecordNum() {
        return recordNum;
    }

    public void setRecordNum(String recordNum) {
        this.recordNum = recordNum;
    }

    public String getIntroText() {
        return introText;
    }

    public void setIntroText(String introText) {
        this.introText = introText;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
