/*
 * Holds a position as two floats, latitude and longtitude; float keeps roughly seven significant
 * digits, so 116.397128 is stored as about 116.39713.
 */
package com.zennolia.app.school.entity.request;

/**
 * 附近请求参数
 */
public class NearbyParams extends ParamModel {
    private float latitude;
    private float longtitude;

    public NearbyParams(float latitude, float longtitude) {
        this.latitude = latitude;
        this.longtitude = longtitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongtitude() {
        return longtitude;
    }
}
