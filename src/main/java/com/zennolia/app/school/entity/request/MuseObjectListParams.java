/*
 * Request holder for a paged list within one museum, optionally filtered by keyword; it does not
 * extend ParamModel. The three constructors drop optional values from the end: first kw stays
 * null, then pageSize stays 0 as well.
 */
package com.zennolia.app.school.entity.request;

/**
 * 藏馆里的藏品列表请求参数
 */

public class MuseObjectListParams {
    private int page;//页码
    private int pageSize;//每页条数
    private int museId;//藏馆id
    private String kw;//关键词

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getMuseId() {
        return museId;
    }

    public void setMuseId(int museId) {
        this.museId = museId;
    }

    public String getKw() {
        return kw;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    public MuseObjectListParams(int page, int pageSize, int museId, String kw) {
        this.page = page;
        this.pageSize = pageSize;
        this.museId = museId;
        this.kw = kw;
    }

    public MuseObjectListParams(int page, int pageSize, int museId) {
        this.page = page;
        this.pageSize = pageSize;
        this.museId = museId;
    }

    /**
     * pageSize is left at 0 and kw at null.
     */
    public MuseObjectListParams(int page, int museId) {
        this.page = page;
        this.museId = museId;
    }
}
