/*
 * Response model that adds one SignBean payload, reached through getData and setData, to
 * BaseResponse's fields.
 */
package com.zennolia.app.school.modules.quanozo.model;

import com.zennolia.app.school.base.BaseResponse;

public class QuanozoSignResponse extends BaseResponse{

    private SignBean data;

    public SignBean getData() {
        return data;
    }

    public void setData(SignBean data) {
        this.data = data;
    }


}
