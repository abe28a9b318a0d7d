/*
 * Pairs a string type with an integer count, both public and mutable.
 */
package com.zennolia.app.school.components.newjson;

public class FlowerBean {

    public String type;
    public int count;

    public FlowerBean(String type, int count) {
        this.type = type;
        this.count = count;
    }

}
