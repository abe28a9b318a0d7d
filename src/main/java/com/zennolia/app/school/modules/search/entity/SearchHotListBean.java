/*
 * Holds a plain list of strings at data.list, read through getData().getList(); neither level has
 * setters.
 */
package com.zennolia.app.school.modules.search.entity;

import java.io.Serializable;
import java.util.List;

public class SearchHotListBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<String> list;

        public List<String> getList() {
            return list;
        }
    }
}
