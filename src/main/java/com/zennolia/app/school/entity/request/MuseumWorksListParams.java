/*
 * Pages through works for a museId and typeId using page and pageSize; the constructor takes four
 * ints in a row, so a misordered call compiles and sends the wrong values.
 */
package com.zennolia.app.school.entity.request;

/**
 * 藏馆作品列表请求参数
 */
public class MuseumWorksListParams extends ParamModel {
    private int museId;
    private int typeId;
    private int page;
    private int pageSize;

    public MuseumWorksListParams(int museId, int typeId, int page, int pageSize) {
        this.museId = museId;
        this.typeId = typeId;
        this.page = page;
        this.pageSize = pageSize;
    }

    public int getMuseId() {
        return museId;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }
}
