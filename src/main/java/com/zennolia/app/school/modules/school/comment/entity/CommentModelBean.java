package com.zennolia.app.school.modules.school.comment.entity;

import java.io.Serializable;
import java.util.List;

public class CommentModelBean implements Serializable {
    private List<CommentModelBean.DataBean> data;

    public List<CommentModelBean.DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
