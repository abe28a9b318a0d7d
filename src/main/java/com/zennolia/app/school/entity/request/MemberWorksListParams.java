/*
 * Request holder for a works-list query. Its three constructors fill different subsets: member,
 * token, visitId and page; the same plus is_hut; or member, token and page, which leaves visitId
 * at 0. albumId and works_name can only be set through setters, and is_hut stays null unless it is
 * given.
 */
package com.zennolia.app.school.entity.request;

/**
 * 作品列表请求参数
 */
public class MemberWorksListParams extends ParamModel {
    private int memberId;
    private String token;
    private int visitId;
    private int page;
    private int albumId;
    /**
     * Null until setWorks_name is called; no constructor takes it.
     */
    private String works_name;

    public String getIs_hut() {
        return is_hut;
    }

    public String getWorks_name() {
        return works_name;
    }

    public void setWorks_name(String works_name) {
        this.works_name = works_name;
    }

    public void setIs_hut(String is_hut) {
        this.is_hut = is_hut;
    }

    /**
     * Declared below its accessors but still an ordinary field; only the five-argument constructor
     * or setIs_hut assigns it.
     */
    private String is_hut;//是否藏馆作品

    public MemberWorksListParams(int memberId, String token, int visitId, int page) {
        this.memberId = memberId;
        this.token = token;
        this.visitId = visitId;
        this.page = page;
    }

    public MemberWorksListParams(int memberId, String token, int visitId, int page,String is_hut) {
        this.memberId = memberId;
        this.token = token;
        this.visitId = visitId;
        this.page = page;
        this.is_hut = is_hut;
    }

    public MemberWorksListParams(int memberId, String token, int page) {
        this.memberId = memberId;
        this.token = token;
        this.page = page;
    }

    /**
     * Reads 0 unless setAlbumId ran, since no constructor sets it.
     */
    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getVisitId() {
        return visitId;
    }

    public void setVisitId(int visitId) {
        this.visitId = visitId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
