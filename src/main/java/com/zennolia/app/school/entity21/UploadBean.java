/*
 * Wraps a server reply holding a status code, a message and a QNTokenBean payload; all three are
 * read-only and stay 0 or null when unset.
 */
package com.zennolia.app.school.entity21;

import com.zennolia.app.school.network.QNTokenBean;

/**
 * 七牛上传凭证的响应
 */
public class UploadBean {
    private int code;
    private String msg;
    private QNTokenBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public QNTokenBean getData() {
        return data;
    }
}
