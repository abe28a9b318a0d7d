/*
 * Holds one Info block and a list of ListData entries under a single DataBean. Info carries
 * show_type, a rotation array and video_url, and each entry holds a name and two ids. Everything
 * is read through getters only.
 */
package com.zennolia.app.school.modules.bookshare.entity;

import java.io.Serializable;
import java.util.List;

public class CourseTypeBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private Info type_info;
        private List<ListData> list;

        public Info getType_info() {
            return type_info;
        }

        public List<ListData> getList() {
            return list;
        }

        public static class Info implements Serializable {
            /**
             * An absent show_type reads as 0, so code branching on it has to treat 0 as a real
             * case.
             */
            private int show_type;
            private String[] rotation;
            private String video_url;

            public int getShow_type() {
                return show_type;
            }

            /**
             * Returns the array itself, so changing its elements changes this bean.
             */
            public String[] getRotation() {
                return rotation;
            }

            public String getVideo_url() {
                return video_url;
            }
        }

        public static class ListData implements Serializable {
            private String class_name;
            /**
             * id and class_id are both strings and separate fields, and neither is derived from
             * the other.
             */
            private String id;
            private String class_id;

            public String getClass_name() {
                return class_name;
            }

            public String getId() {
                return id;
            }

            public String getClass_id() {
                return class_id;
            }
        }
    }
}
