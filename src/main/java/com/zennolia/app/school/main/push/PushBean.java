/*
 * Gson target for notification extras, filled by matching the JSON keys xs_link and xs_event to
 * these fields; callers route to xs_link.
 */
package com.zennolia.app.school.main.push;

public class PushBean {

    private String xs_link;
    private String xs_event;

    public String getXs_link() {
        return xs_link;
    }

    public void setXs_link(String xs_link) {
        this.xs_link = xs_link;
    }

    public String getXs_event() {
        return xs_event;
    }

    public void setXs_event(String xs_event) {
        this.xs_event = xs_event;
    }
}
