/*
 * The varargs constructor keeps the array as given; calling it with only type leaves objects as an
 * empty array.
 */
package com.zennolia.app.school.entity21;

/**
 * 列表更新事件：type说明更新什么，objects是它的参数
 */
public class UpdateBean {
    public String type;
    public Object[] objects;

    public UpdateBean(String type, Object... objects) {
        this.type = type;
        this.objects = objects;
    }
}
