/*
 * Describes an edit to an album given by albumId: new name, description, works id, a localCover
 * flag and coverImg, along with a member id and token. All eight values arrive through one
 * constructor in a fixed order and afterwards are only read.
 */
package com.zennolia.app.school.entity.request;

/**
 * 修改专辑请求参数
 */
public class ModifyAlbumParams extends ParamModel {
    private int memberId;
    private String token;
    private int albumId;
    private String albumName;
    private String albumDesc;
    private String worksId;
    /**
     * Passed as the seventh constructor argument, just before coverImg, and returned by
     * isLocalCover.
     */
    private boolean localCover;
    private String coverImg;

    /**
     * albumName, albumDesc, worksId and coverImg are all Strings, so swapping any two still
     * compiles and sends the wrong values; keep the declared order.
     */
    public ModifyAlbumParams(int memberId, String token, int albumId, String albumName, String albumDesc, String worksId, boolean localCover, String coverImg) {
        this.memberId = memberId;
        this.token = token;
        this.albumId = albumId;
        this.albumName = albumName;
        this.albumDesc = albumDesc;
        this.worksId = worksId;
        this.localCover = localCover;
        this.coverImg = coverImg;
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

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public String getWorksId() {
        return worksId;
    }

    public boolean isLocalCover() {
        return localCover;
    }

    public String getCoverImg() {
        return coverImg;
    }
}
