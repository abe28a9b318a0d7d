package com.zennolia.app.school.util.jsbridge.bean;

import java.io.Serializable;

/**
 * A call from the page: handlerName is "module.method"; params stays the parsed JSON object.
 */
public class JSRequest implements Serializable {
    private String handlerName;
    private String callbackId;
    private Object params;

    public String getHandlerName() {
        return handlerName;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public Object getParams() {
        return params;
    }
}
