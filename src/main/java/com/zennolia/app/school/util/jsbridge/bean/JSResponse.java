package com.zennolia.app.school.util.jsbridge.bean;

import java.io.Serializable;

/**
 * The reply to a page call: responseId is the request's callbackId, method "success" or "fail".
 */
public class JSResponse implements Serializable {
    private String responseId;
    private String method;
    private ResponseDataBase responseData;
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

    public ResponseDataBase getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseDataBase responseData) {
        this.responseData = responseData;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
