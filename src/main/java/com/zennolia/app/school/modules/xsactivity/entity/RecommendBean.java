/*
 * The outer class has no fields of its own and only scopes DataBean, which describes one activity:
 * its id, name, begin and end times, describe text, state and user_state, uploaded_work_id, a
 * banner array, url_address and the recommended tasks. Each RecommendTaskBean gives a task's name,
 * reader, lyric_source, read count, duration and id. Every field is read through a getter, and
 * none has a setter.
 */
package com.zennolia.app.school.modules.xsactivity.entity;

import java.io.Serializable;
import java.util.List;

public class RecommendBean implements Serializable {

    public static class DataBean implements Serializable {
        /**
         * The only int id here; uploaded_work_id and each task_id are strings.
         */
        private int activity_id;
        private String name;
        private String begin_time;
        private String end_time;
        private String describe;
        private String state;
        private String user_state;
        private String uploaded_work_id;
        /**
         * A plain array that the getter returns as is, so changing its elements changes the bean.
         */
        private String[] banner;
        private List<RecommendTaskBean> recommend_task;
        private String url_address;

        public int getActivity_id() {
            return activity_id;
        }

        public String getName() {
            return name;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getDescribe() {
            return describe;
        }

        public String getState() {
            return state;
        }

        public String getUser_state() {
            return user_state;
        }

        public String getUploaded_work_id() {
            return uploaded_work_id;
        }

        public String[] getBanner() {
            return banner;
        }

        public List<RecommendTaskBean> getRecommend_task() {
            return recommend_task;
        }

        public String getUrl_address() {
            return url_address;
        }

        public static class RecommendTaskBean implements Serializable {
            private String task_name;
            private String reader_name;
            private String lyric_source;
            /**
             * read_num and duration are strings as parsed, so counting or summing them needs
             * conversion.
             */
            private String read_num;
            private String duration;
            private String task_id;

            public String getTask_name() {
                return task_name;
            }

            public String getReader_name() {
                return reader_name;
            }

            public String getLyric_source() {
                return lyric_source;
            }

            public String getRead_num() {
                return read_num;
            }

            public String getDuration() {
                return duration;
            }

            public String getTask_id() {
                return task_id;
            }
        }
    }
}
