/*
 * One activity entry: image url, activity id, name and join count, all strings with getters only.
 */
package com.zennolia.app.school.modules.xsactivity.entity;

import java.io.Serializable;

public class ActiveBean implements Serializable {
    private String img_url;
    private String activity_id;
    private String name;
    /**
     * Kept as a string like the id, not parsed to a number.
     */
    private String join_count;

    public String getImg_url() {
        return img_url;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getName() {
        return name;
    }

    public String getJoin_count() {
        return join_count;
    }
}
