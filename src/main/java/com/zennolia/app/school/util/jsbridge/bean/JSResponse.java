package com.zennolia.app.school.util.jsbridge.bean;

import java.io.Serializable;

/**
 * The reply to a page call: responseId is the request's callbackId, method "success" or "fail".
 */
public class JSResponse implements Serializable {
    private String responseId;
    private String method;
    /** A ResponseDataBase, or any other bean the page reads as the reply's data. */
    private Object responseData;
    private String msg;

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setResponseData(Object responseData) {
        this.responseData = responseData;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
