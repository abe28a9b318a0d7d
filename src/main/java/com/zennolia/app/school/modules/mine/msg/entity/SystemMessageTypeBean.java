/*
 * Lists message types as tabs under data.tab. Each tab has a title to show, a string value and an
 * integer select.
 */
package com.zennolia.app.school.modules.mine.msg.entity;

import java.io.Serializable;
import java.util.List;

public class SystemMessageTypeBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<TabBean> tab;

        public List<TabBean> getTab() {
            return tab;
        }

        public static class TabBean implements Serializable {
            private String title;
            private String value;
            /**
             * select is an int, not a boolean, and reads as 0 when the key is missing.
             */
            private int select;

            public String getTitle() {
                return title;
            }

            public String getValue() {
                return value;
            }

            public int getSelect() {
                return select;
            }
        }
    }
}
