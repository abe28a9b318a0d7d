package com.zennolia.app.school.util.jsbridge.bean;

import java.io.Serializable;

/**
 * The data part of a reply to the page; errcode "0" means success.
 */
public class ResponseDataBase implements Serializable {
    private String errcode;
    private String errmsg;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
