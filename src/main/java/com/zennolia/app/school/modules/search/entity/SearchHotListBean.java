package com.zennolia.app.school.modules.search.entity;

import java.io.Serializable;
import java.util.List;

public class SearchHotListBean implements Serializable {
    private SearchHotListBean.DataBean data;

    public SearchHotListBean.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<String> list;

        public List<String> getList() {
            return list;
        }
    }
}
