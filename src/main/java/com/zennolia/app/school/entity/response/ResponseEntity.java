package com.zennolia.app.school.entity.response;

import java.io.Serializable;

/**
 * The server's envelope: code (200 on success), msg, and the payload in data.
 */
public class ResponseEntity<T> implements Serializable {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
