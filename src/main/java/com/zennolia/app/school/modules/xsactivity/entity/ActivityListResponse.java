/*
 * Reply whose data is a list of ActiveBean entries, returned by getData() as parsed.
 */
package com.zennolia.app.school.modules.xsactivity.entity;

import java.io.Serializable;
import java.util.List;

public class ActivityListResponse implements Serializable {
    private List<ActiveBean> data;

    public List<ActiveBean> getData() {
        return data;
    }
}
