/*
 * Data holder for one upload cache entry: the original file key it is stored under, plus its qnKey
 * and qnUrl. Gson reads and writes these fields by name, so renaming them stops existing cache
 * files from loading.
 */
package com.zennolia.app.school.modules.classroom.components.qncache;

public class QNCacheBean {
    private String orignalFileKey;
    private String qnKey;
    private String qnUrl;

    public String getOrignalFileKey() {
        return orignalFileKey;
    }

    public void setOrignalFileKey(String orignalFileKey) {
        this.orignalFileKey = orignalFileKey;
    }

    public String getQnKey() {
        return qnKey;
    }

    public void setQnKey(String qnKey) {
        this.qnKey = qnKey;
    }

    public String getQnUrl() {
        return qnUrl;
    }

    public void setQnUrl(String qnUrl) {
        this.qnUrl = qnUrl;
    }
}
