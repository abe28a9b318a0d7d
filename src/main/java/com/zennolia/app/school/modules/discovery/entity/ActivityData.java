/*
 * Wraps a list of ActiveBean records, the element type of SquareInfo's activityList, in one
 * Serializable object, keeping the caller's list itself rather than a copy.
 */
package com.zennolia.app.school.modules.discovery.entity;

import com.zennolia.app.school.modules.xsactivity.entity.ActiveBean;

import java.io.Serializable;
import java.util.List;

public class ActivityData implements Serializable {
    private List<ActiveBean> list;

    public ActivityData(List<ActiveBean> list) {
        this.list = list;
    }

    public List<ActiveBean> getList() {
        return list;
    }

    public void setList(List<ActiveBean> list) {
        this.list = list;
    }
}
