/*
 * Collects the values for a new album: member id and token, name, description, works id and cover
 * image, all set once by the constructor and only read back through getters.
 */
package com.zennolia.app.school.entity.request;

/**
 * 创建专辑请求参数
 */
public class CreateAlbumParams extends ParamModel {
    private int memberId;
    private String token;
    private String albumName;
    private String albumDesc;
    /**
     * Kept as a String, unlike the int worksId in DeleteWorksParams, so the caller decides its
     * text before construction.
     */
    private String worksId;
    private String coverImg;

    public CreateAlbumParams(int memberId, String token, String albumName, String albumDesc, String worksId, String coverImg) {
        this.memberId = memberId;
        this.token = token;
        this.albumName = albumName;
        this.albumDesc = albumDesc;
        this.worksId = worksId;
        this.coverImg = coverImg;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public String getWorksId() {
        return worksId;
    }

    public String getCoverImg() {
        return coverImg;
    }
}
