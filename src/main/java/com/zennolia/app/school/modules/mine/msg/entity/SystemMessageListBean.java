/*
 * Wraps a list of AppMessageBean under data.list. Either data or list can be null when the reply
 * omits them, so both need checking before iterating.
 */
package com.zennolia.app.school.modules.mine.msg.entity;

import java.io.Serializable;
import java.util.List;

public class SystemMessageListBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<AppMessageBean> list;

        public List<AppMessageBean> getList() {
            return list;
        }
    }
}
