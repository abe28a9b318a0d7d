/*
 * Read-only request value: the constructor stores the member id, token and album id once, and each
 * getter returns its stored field unchanged, since no setters exist.
 */
package com.zennolia.app.school.entity.request;

/**
 * 专辑详情请求参数
 */
public class AlbumDetailParams extends ParamModel {
    private int memberId;
    private String token;
    private int albumId;

    public AlbumDetailParams(int memberId, String token, int albumId) {
        this.memberId = memberId;
        this.token = token;
        this.albumId = albumId;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public int getAlbumId() {
        return albumId;
    }
}
