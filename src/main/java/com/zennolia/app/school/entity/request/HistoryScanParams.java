/*
 * Requests one page of scan history for a member id and token; page is stored as given, with no
 * range check, and read back by getPage.
 */
package com.zennolia.app.school.entity.request;

/**
 * 扫描历史请求参数
 */
public class HistoryScanParams extends ParamModel {
    private int memberId;
    private String token;
    private int page;

    public HistoryScanParams(int memberId, String token, int page) {
        this.memberId = memberId;
        this.token = token;
        this.page = page;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public int getPage() {
        return page;
    }
}
