/*
 * Wraps a list of HotPoetryBean records, matching SquareInfo's popTask, and keeps the caller's
 * list itself rather than a copy.
 */
package com.zennolia.app.school.modules.discovery.entity;

import java.io.Serializable;
import java.util.List;

public class PopulartasksData implements Serializable {
    private List<HotPoetryBean> list;

    public PopulartasksData(List<HotPoetryBean> list) {
        this.list = list;
    }

    public List<HotPoetryBean> getList() {
        return list;
    }

    public void setList(List<HotPoetryBean> list) {
        this.list = list;
    }
}
