/*
 * Holds a reply whose data object wraps a list of quick-comment entries, each an id and its
 * content. select reads false by default and, unlike id and content, can be changed through
 * setSelect, so a list can keep track of which entries are chosen.
 */
package com.zennolia.app.school.modules.classroom.entity;

import java.io.Serializable;
import java.util.List;

public class ClassDynamicQuickCommentBean implements Serializable {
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
            private boolean select;
            private String id;
            private String content;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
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
