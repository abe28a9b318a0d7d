package com.zennolia.app.school.modules.record.task.entity;

import com.zennolia.app.school.modules.record.entity.NewWorksBean;

import java.io.Serializable;
import java.util.List;

public class GradeDaftListBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBeanXX> list;

        public List<ListBeanXX> getList() {
            return list;
        }

        public static class ListBeanXX implements Serializable {
            private String cat_name;
            private List<ListBeanX> list;

            public String getCat_name() {
                return cat_name;
            }

            public List<ListBeanX> getList() {
                return list;
            }

            public static class ListBeanX implements Serializable {
                private String cat_name;
                private List<NewWorksBean> list;

                public String getCat_name() {
                    return cat_name;
                }

                public List<NewWorksBean> getList() {
                    return list;
                }
            }
        }
    }
}
