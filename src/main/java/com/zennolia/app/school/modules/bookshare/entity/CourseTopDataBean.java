package com.zennolia.app.school.modules.bookshare.entity;

import java.io.Serializable;
import java.util.List;

public class CourseTopDataBean implements Serializable {
    private CourseTopDataBean.DataBean data;

    public CourseTopDataBean.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<CourseTopDataBean.DataBean.ListData> list;

        public List<CourseTopDataBean.DataBean.ListData> getList() {
            return list;
        }

        public static class ListData implements Serializable {
            private String msg;

            public String getMsg() {
                return msg;
            }
        }
    }
}
