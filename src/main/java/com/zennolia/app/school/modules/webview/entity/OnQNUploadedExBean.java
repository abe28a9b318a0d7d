/*
 * Setters only: duration, msg, success and qnKey are set in app code and read back only
 * reflectively, for example when Gson turns the object into JSON.
 */
package com.zennolia.app.school.modules.webview.entity;

import java.io.Serializable;

public class OnQNUploadedExBean implements Serializable {
    private int duration;
    private String msg;
    private boolean success;
    private String qnKey;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setQnKey(String qnKey) {
        this.qnKey = qnKey;
    }
}
