package com.zennolia.app.school.modules.broadcast.entity;

import java.io.Serializable;
import java.util.List;

public class NoticeTabBean implements Serializable {
    private NoticeTabBean.DataBean data;

    public NoticeTabBean.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<NoticeTabBean.DataBean.ListBean> list;

        public List<NoticeTabBean.DataBean.ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String name;
            private String text;

            public String getName() {
                return name;
            }

            public String getText() {
                return text;
            }
        }
    }
}
