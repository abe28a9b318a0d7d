/*
 * Holds a reply whose data object wraps a list of stages, each with an int id and a name. It has
 * the same shape as the category list minus the start time: isSelect is an int flag that starts at
 * 0 and is the only field with a setter.
 */
package com.zennolia.app.school.modules.classroom.entity;

import java.io.Serializable;
import java.util.List;

public class ClassdynamicsStageBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private int isSelect;
            private String name;
            private int id;

            public int getIsSelect() {
                return isSelect;
            }

            public String getName() {
                return name;
            }

            public int getId() {
                return id;
            }

            public void setIsSelect(int isSelect) {
                this.isSelect = isSelect;
            }
        }
    }
}
