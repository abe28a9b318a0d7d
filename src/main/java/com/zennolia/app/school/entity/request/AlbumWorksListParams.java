/*
 * Carries one page request for an album's works: the constructor stores member id, token, album id
 * and page, and the getters return them unchanged, so asking for another page means building a new
 * instance.
 */
package com.zennolia.app.school.entity.request;

/**
 * 专辑作品列表请求参数
 */
public class AlbumWorksListParams extends ParamModel {
    private int memberId;
    private String token;
    private int albumId;
    private int page;

    public AlbumWorksListParams(int memberId, String token, int albumId, int page) {
        this.memberId = memberId;
        this.token = token;
        this.albumId = albumId;
        this.page = page;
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

    public int getPage() {
        return page;
    }
}
