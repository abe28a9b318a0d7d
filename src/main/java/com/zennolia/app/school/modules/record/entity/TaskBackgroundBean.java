/*
 * Lists background images under data.list. Each has an image URL, text, an int is_vip and a select
 * flag.
 */
package com.zennolia.app.school.modules.record.entity;

import java.io.Serializable;
import java.util.List;

public class TaskBackgroundBean implements Serializable {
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
            /**
             * select is the only field with a setter, so code can mark an entry as chosen. It is
             * false unless the reply sets it.
             */
            private boolean select;
            private String image;
            private String text;
            /**
             * is_vip is an int rather than a boolean, so a missing key reads as 0.
             */
            private int is_vip;

            public String getImage() {
                return image;
            }

            public String getText() {
                return text;
            }

            public int getIs_vip() {
                return is_vip;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
