/*
 * Serializable response envelope holding a code, a message and one TopWorks payload that describes
 * a work and its class, task, reading and duration figures.
 */
package com.zennolia.app.school.modules.classdetail.entity;

import java.io.Serializable;

public class TopWorksInfo implements Serializable {

    public int code;
    public TopWorks data;
    public String msg;

    /**
     * Non-static inner class, so each instance is tied to an enclosing TopWorksInfo.
     */
    public class TopWorks {
        public String author;
        public int class_id;
        public String class_name;
        public int complete_work_num;
        public int count_duration;
        public String cover_img;
        public String create_time;
        /**
         * Kept as an int here, while WorksBean.DataBean stores duration as a String.
         */
        public int duration;
        public String dynamic_rule;
        public String dynamic_url;
        public String homework_id;
        public int homework_num;
        public boolean is_read;
        public String lyric_source;
        public String lyric_text;
        public String muse_id;
        public int read_num;
        public String reader_name;
        public int task_id;
        public String task_name;
        public int work_num;
    }
}
