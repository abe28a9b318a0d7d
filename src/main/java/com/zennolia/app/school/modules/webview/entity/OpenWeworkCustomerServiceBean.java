/*
 * Plain holder pairing a corpid with a url string, both stored and returned unchanged with no
 * validation.
 */
package com.zennolia.app.school.modules.webview.entity;

public class OpenWeworkCustomerServiceBean {
    private String corpid;
    private String url;

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
