/*
 * Wraps a single destination string, set in the constructor and returned unchanged by
 * getDestination.
 */
package com.zennolia.app.school.entity.request;

/**
 * 目的地请求参数
 */
public class DestinationParams extends ParamModel {
    private String destination;

    public DestinationParams(String destination) {
        this.destination = destination;
    }

    public String getDestination() {
        return destination;
    }
}
