package com.zennolia.app.school.network.entity;

import java.util.List;

/**
 * 通用结果：code为200时成功，msg为提示。data随接口而不同（列表、字符串或对象），
 * 所以按原样保存；getData只在它是列表时返回它。
 */
public class SuccessBean {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<?> getData() {
        return data instanceof List ? (List<?>) data : null;
    }

    /** data as text, where the reply gives a string (a token, say); null otherwise. */
    public String getDataText() {
        return data instanceof String ? (String) data : null;
    }
}
