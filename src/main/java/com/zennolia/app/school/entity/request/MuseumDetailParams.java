/*
 * Single-field request holder for a museum id; it does not extend ParamModel.
 */
package com.zennolia.app.school.entity.request;

/**
 * 藏馆详情请求参数
 */

public class MuseumDetailParams {
    private int museId;// 藏馆id

    public MuseumDetailParams(int museId) {
        this.museId = museId;
    }

    public int getMuseId() {
        return museId;
    }

    public void setMuseId(int museId) {
        this.museId = museId;
    }
}
