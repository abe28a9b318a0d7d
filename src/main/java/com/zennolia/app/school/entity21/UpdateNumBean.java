/*
 * Receivers read objects by position and must cast each element, since every element is stored as
 * Object.
 */
package com.zennolia.app.school.entity21;

/**
 * 数量变化事件：type说明哪一项，objects依次为操作id和增减值
 */
public class UpdateNumBean {
    public String type;
    public Object[] objects;

    public UpdateNumBean(String type, Object... objects) {
        this.type = type;
        this.objects = objects;
    }
}
