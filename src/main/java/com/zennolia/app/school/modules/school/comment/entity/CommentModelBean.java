/*
 * Wraps a list of DataBean entries, each holding one content String; with no setters, absent
 * values read as null.
 */
package com.zennolia.app.school.modules.school.comment.entity;

import java.io.Serializable;
import java.util.List;

public class CommentModelBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
