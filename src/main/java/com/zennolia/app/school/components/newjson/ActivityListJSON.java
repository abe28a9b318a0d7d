/*
 * Plain public-field holder for a response with an integer code, a message and a list of activity
 * entries, each made only of string fields.
 */
package com.zennolia.app.school.components.newjson;

import java.util.List;

public class ActivityListJSON {

    public int code;
    public String msg;
    public List<DataBean> data;


    /**
     * Every field here is a String, including the times, state and disabled flag, so callers must
     * parse any number or boolean themselves.
     */
    public static class DataBean {

        public String name;
        public String describe;
        public String img_url;
        public String create_time;
        public String update_time;
        public String url_address;
        public String activity_id;
        public String state;
        public String disabled;


    }
}
