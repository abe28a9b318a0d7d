/*
 * Request holder for a works list by object id, page and sort flag, all set by the one
 * constructor; toString prints all three.
 */
package com.zennolia.app.school.entity.request;

public class ObjectWorksListParams extends ParamModel {
    private int objectId;
    private int page;
    /**
     * An int with no range check, so any value passes through.
     */
    private int sortFlag;

    /**
     * Argument order is objectId, page, sortFlag; all three are ints, so a swap still compiles.
     */
    public ObjectWorksListParams(int objectId, int page, int sortFlag) {
        this.objectId = objectId;
        this.page = page;
        this.sortFlag = sortFlag;
    }

    public int getSortFlag() {
        return sortFlag;
    }

    public void setSortFlag(int sortFlag) {
        this.sortFlag = sortFlag;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "ObjectWorksListParams{" +
                "objectId=" + objectId +
                ", page=" + page +
                ", sortFlag=" + sortFlag +
                '}';
    }
}
