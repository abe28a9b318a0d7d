/*
 * Wraps a list of NewWorksBean under data.list. Either level may be null when the reply omits it.
 */
package com.zennolia.app.school.modules.record.entity;

import java.io.Serializable;
import java.util.List;

public class HomeReadCatBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<NewWorksBean> list;

        public List<NewWorksBean> getList() {
            return list;
        }
    }
}
