/*
 * Wraps one int objectId, set in the constructor and returned by getObjectId.
 */
package com.zennolia.app.school.entity.request;

/**
 * 藏品详情请求参数
 */
public class ObjectDetailParams extends ParamModel {
    private int objectId;

    public ObjectDetailParams(int objectId) {
        this.objectId = objectId;
    }

    public int getObjectId() {
        return objectId;
    }
}
