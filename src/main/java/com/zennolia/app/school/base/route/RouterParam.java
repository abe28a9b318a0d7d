package com.zennolia.app.school.base.route;

/**
 * One key and value handed to Router.jump; the value's type picks the extra it is sent as.
 */
public class RouterParam {

    private String key;
    private Object value;

    public RouterParam(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
