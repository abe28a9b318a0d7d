/*
 * Read-only holder of an upload credential: the file key, the upload token and the address of the
 * uploaded file.
 */
package com.zennolia.app.school.network;

/**
 * 七牛上传凭证：文件key、上传token和上传后的地址
 */
public class QNTokenBean {
    private String key;
    private String upToken;
    private String url;

    public String getKey() {
        return key;
    }

    public String getUpToken() {
        return upToken;
    }

    public String getUrl() {
        return url;
    }
}
