/*
 * Reaches a list of comments through data.comment_list; each entry carries the commenter's avatar,
 * name, comment text and sex, all strings with no setters.
 */
package com.zennolia.app.school.modules.album.entity;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<CommentListBean> comment_list;

        public List<CommentListBean> getComment_list() {
            return comment_list;
        }

        /**
         * Null fields stay null; the class neither checks them nor gives them defaults.
         */
        public static class CommentListBean implements Serializable {
            private String avatar;
            private String name;
            private String comment;
            private String sex;

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public String getComment() {
                return comment;
            }

            public String getSex() {
                return sex;
            }
        }
    }
}
