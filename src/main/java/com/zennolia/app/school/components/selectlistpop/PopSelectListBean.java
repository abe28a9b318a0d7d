package com.zennolia.app.school.components.selectlistpop;

import java.io.Serializable;

public class PopSelectListBean implements Serializable {
    private boolean select;
    private String id;
    private String name;
    private int sort;
    private int count;
    private String title;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getSort() {
        return sort;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
