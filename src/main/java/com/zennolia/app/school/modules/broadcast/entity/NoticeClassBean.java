/*
 * Wraps a list whose elements are HomeWorkReleaseInitBean's class entries, so any change to that
 * type changes what this bean holds.
 */
package com.zennolia.app.school.modules.broadcast.entity;

import com.zennolia.app.school.modules.homework.entity.HomeWorkReleaseInitBean;

import java.io.Serializable;
import java.util.List;

public class NoticeClassBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Serializing this bean works only if that borrowed element type is Serializable too.
         */
        private List<HomeWorkReleaseInitBean.DataBean.ClassListBean> list;

        public List<HomeWorkReleaseInitBean.DataBean.ClassListBean> getList() {
            return list;
        }
    }
}
