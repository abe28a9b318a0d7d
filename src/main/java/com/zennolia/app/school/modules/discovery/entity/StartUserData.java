/*
 * Wraps a list of StarUserBean records, matching SquareInfo's famousMember, and keeps the caller's
 * list itself rather than a copy.
 */
package com.zennolia.app.school.modules.discovery.entity;

import java.io.Serializable;
import java.util.List;

public class StartUserData implements Serializable {
    private List<StarUserBean> list;

    public StartUserData(List<StarUserBean> list) {
        this.list = list;
    }

    public List<StarUserBean> getList() {
        return list;
    }

    public void setList(List<StarUserBean> list) {
        this.list = list;
    }
}
