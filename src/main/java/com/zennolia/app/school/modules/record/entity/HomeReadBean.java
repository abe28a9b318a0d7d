/*
 * Holds three lists of CatBean under data (cate_a, cate_b and cate_c) plus a default_search
 * string.
 */
package com.zennolia.app.school.modules.record.entity;

import com.zennolia.app.school.entity21.CatBean;

import java.io.Serializable;
import java.util.List;

public class HomeReadBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Each list may be null when the reply leaves it out, which is a different case from an
         * empty list.
         */
        private List<CatBean> cate_a;
        private String default_search;
        private List<CatBean> cate_b;
        private List<CatBean> cate_c;

        public List<CatBean> getCate_a() {
            return cate_a;
        }

        public String getDefault_search() {
            return default_search;
        }

        public List<CatBean> getCate_b() {
            return cate_b;
        }

        public List<CatBean> getCate_c() {
            return cate_c;
        }
    }
}
