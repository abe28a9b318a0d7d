/*
 * Bundles a member id, a token and a page number with a position. Latitude and longitude are
 * Strings here, so the caller chooses their text form, for example the number of decimal places,
 * before construction.
 */
package com.zennolia.app.school.entity.request;

/**
 * 最近藏馆列表请求参数
 */
public class NearestMuseumListParams extends ParamModel {
    private int memberId;
    private String token;
    private String latitude;
    private String longitude;
    private int page;

    public NearestMuseumListParams(int memberId, String token, String latitude, String longitude, int page) {
        this.memberId = memberId;
        this.token = token;
        this.latitude = latitude;
        this.longitude = longitude;
        this.page = page;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getPage() {
        return page;
    }
}
