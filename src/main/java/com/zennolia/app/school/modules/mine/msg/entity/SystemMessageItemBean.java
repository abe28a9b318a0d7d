/*
 * Wraps a single AppMessageBean under data, the same type each entry of the list reply uses.
 */
package com.zennolia.app.school.modules.mine.msg.entity;

import java.io.Serializable;

public class SystemMessageItemBean implements Serializable {
    private AppMessageBean data;

    public AppMessageBean getData() {
        return data;
    }
}
