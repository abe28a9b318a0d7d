/*
 * Wraps a CatBean list given at construction. The list is stored as passed, so later changes to it
 * show through getList.
 */
package com.zennolia.app.school.modules.discovery.entity;

import com.zennolia.app.school.entity21.CatBean;

import java.io.Serializable;
import java.util.List;

/**
 * The square page's categories, cached as JSON.
 */
public class CatsData implements Serializable {
    private List<CatBean> list;

    public CatsData(List<CatBean> list) {
        this.list = list;
    }

    public List<CatBean> getList() {
        return list;
    }
}
