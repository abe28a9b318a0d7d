/*
 * Wraps a list of HotWorksBean records, matching SquareInfo's hotWorks. The constructor and setter
 * store the given list itself, not a copy.
 */
package com.zennolia.app.school.modules.discovery.entity;

import com.zennolia.app.school.modules.record.entity.HotWorksBean;

import java.io.Serializable;
import java.util.List;

public class PopularworksData implements Serializable {
    private List<HotWorksBean> list;

    public PopularworksData(List<HotWorksBean> list) {
        this.list = list;
    }

    public List<HotWorksBean> getList() {
        return list;
    }

    public void setList(List<HotWorksBean> list) {
        this.list = list;
    }
}
