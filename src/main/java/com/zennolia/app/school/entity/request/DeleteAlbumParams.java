/*
 * Names the album by a String albumId, alongside member id and token; the constructor sets all
 * three and no setter changes them later.
 */
package com.zennolia.app.school.entity.request;

/**
 * 删除专辑请求参数
 */
public class DeleteAlbumParams extends ParamModel {
    private int memberId;
    private String token;
    private String albumId;

    public DeleteAlbumParams(int memberId, String token, String albumId) {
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

    public String getAlbumId() {
        return albumId;
    }
}
