/*
 * Requests one page of a list by page and pageSize, with an areaId, an areaName and a position as
 * latitude and longitude doubles; no member id or token is included.
 */
package com.zennolia.app.school.entity.request;

/**
 * 藏馆列表请求参数
 */
public class MuseListParams extends ParamModel {
    private int page;
    private int pageSize;
    private String areaId;
    /**
     * Held as double here, whereas NearbyParams uses float and NearestMuseumListParams uses
     * String, so each class needs its coordinates converted separately.
     */
    private double latitude;
    private double longitude;
    private String areaName;

    public MuseListParams(int page, int pageSize, String areaId, double latitude, double longitude, String areaName) {
        this.page = page;
        this.pageSize = pageSize;
        this.areaId = areaId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.areaName = areaName;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getAreaId() {
        return areaId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAreaName() {
        return areaName;
    }
}
