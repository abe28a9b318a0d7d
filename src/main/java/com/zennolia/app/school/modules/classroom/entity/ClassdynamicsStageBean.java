package com.zennolia.app.school.modules.classroom.entity;

import java.io.Serializable;
import java.util.List;

public class ClassdynamicsStageBean implements Serializable {
    private ClassdynamicsStageBean.DataBean data;

    public ClassdynamicsStageBean.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ClassdynamicsStageBean.DataBean.ListBean> list;

        public List<ClassdynamicsStageBean.DataBean.ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private int isSelect;
            private String name;
            private String id;

            public int getIsSelect() {
                return isSelect;
            }

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }

            public void setIsSelect(int isSelect) {
                this.isSelect = isSelect;
            }
        }
    }
}
