package com.zennolia.app.school.modules.broadcast.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps one DataBean whose list holds BroadcastListDataBean items. Both levels are Serializable
 * and expose getters only.
 */
public class BroadcastListBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<BroadcastListDataBean> list;

        public List<BroadcastListDataBean> getList() {
            return list;
        }
    }
}
