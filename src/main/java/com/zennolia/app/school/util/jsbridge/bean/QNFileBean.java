/*
 * Holds four String values (qnUrl, qnKey, duration and msg) on top of ResponseDataBase. Each has
 * plain accessors that store and return the value unchanged.
 */
package com.zennolia.app.school.util.jsbridge.bean;

public class QNFileBean extends ResponseDataBase {
    private String qnUrl;
    private String qnKey;
    /**
     * Stored as text, so callers must parse duration themselves if they need a number.
     */
    private String duration;
    private String msg;
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getQnUrl() {
        return qnUrl;
    }

    public void setQnUrl(String qnUrl) {
        this.qnUrl = qnUrl;
    }

    public String getQnKey() {
        return qnKey;
    }

    public void setQnKey(String qnKey) {
        this.qnKey = qnKey;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
