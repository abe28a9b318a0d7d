/*
 * Paged reply of students: a status code, a msg and, two levels down, the rows. Each row holds a
 * student's name, a creation time, a teacher name, a video url and a numeric id.
 */
package com.zennolia.app.school.modules.soeteacher.entity;

import java.io.Serializable;
import java.util.List;

public class StudentListBean implements Serializable {
    private int code;
    private DataBeanX data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBeanX implements Serializable {
        /**
         * The rows themselves; a caller reaches them as getData().getData().
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {
            private String video_url;
            private String user_name;
            private String create_time;
            private String teacher_name;
            /**
             * The only int field of a row; the others are strings.
             */
            private int id;

            public String getUser_name() {
                return user_name;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getTeacher_name() {
                return teacher_name;
            }

            public String getVideo_url() {
                return video_url;
            }

            public int getId() {
                return id;
            }

            /**
             * The only setter in the reply, so video_url is the one field app code can change
             * after parsing.
             */
            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }
        }
    }
}
