/*
 * Holds a mobile number, a type string and an optional valid_code; only the two constructors
 * assign fields, and the getters return them as stored.
 */
package com.zennolia.app.school.entity.request;

/**
 * 验证码请求参数
 */
public class CodeParams extends ParamModel {
    private String mobile;
    private String type;
    private String valid_code;

    public CodeParams(String mobile, String type, String valid_code) {
        this.mobile = mobile;
        this.type = type;
        this.valid_code = valid_code;
    }

    /**
     * Leaves valid_code unassigned, so getValid_code returns null for objects built with this
     * constructor.
     */
    public CodeParams(String mobile, String type) {
        this.mobile = mobile;
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }

    public String getValid_code() {
        return valid_code;
    }
}
