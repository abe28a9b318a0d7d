/*
 * Wraps a list of PopularityBean records, the element type of SquareInfo's nationalPop, keeping
 * the caller's list itself rather than a copy.
 */
package com.zennolia.app.school.modules.discovery.entity;

import java.io.Serializable;
import java.util.List;

public class PopularitysData implements Serializable {
    private List<PopularityBean> list;

    public PopularitysData(List<PopularityBean> list) {
        this.list = list;
    }

    public List<PopularityBean> getList() {
        return list;
    }

    public void setList(List<PopularityBean> list) {
        this.list = list;
    }
}
