/*
 * Carries the values for updating a work: ids for the work, its root work and the member, a token,
 * and string fields for museum, audio, cover, collection, banner and self-described museum and
 * collection text. It extends ParamModel and declares no constructor, so instances start with ints
 * at 0 and strings null, and they are filled only through setters. Unlike UnpassInfoParams it has
 * no toString, and it adds audio, cover and banner fields plus a separate root work id.
 */
package com.zennolia.app.school.entity.request;

public class UpdateWorksParams extends ParamModel{
    private int worksId;
    /**
     * Kept apart from worksId, and nothing here ties the two together. A caller must set both, and
     * an unset one stays 0.
     */
    private int rootWorksId;
    private int memberId;
    private String token;
    private String museumId;
    private String audioName;
    private String coverImag;
    private String collectionId;
    /**
     * A single String, not a collection, so any set of banners must be packed into one value by
     * the caller.
     */
    private String bannerList;
    private String selfMuseum;
    private String selfCollection;
    private String selfMuseumDesc;
    private String selfCollectionDesc;

    public int getWorksId() {
        return worksId;
    }

    public void setWorksId(int worksId) {
        this.worksId = worksId;
    }

    public int getRootWorksId() {
        return rootWorksId;
    }

    public void setRootWorksId(int rootWorksId) {
        this.rootWorksId = rootWorksId;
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

    public String getMuseumId() {
        return museumId;
    }

    public void setMuseumId(String museumId) {
        this.museumId = museumId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getCoverImag() {
        return coverImag;
    }

    public void setCoverImag(String coverImag) {
        this.coverImag = coverImag;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getBannerList() {
        return bannerList;
    }

    public void setBannerList(String bannerList) {
        this.bannerList = bannerList;
    }

    public String getSelfMuseum() {
        return selfMuseum;
    }

    public void setSelfMuseum(String selfMuseum) {
        this.selfMuseum = selfMuseum;
    }

    public String getSelfCollection() {
        return selfCollection;
    }

    public void setSelfCollection(String selfCollection) {
        this.selfCollection = selfCollection;
    }

    public String getSelfMuseumDesc() {
        return selfMuseumDesc;
    }

    public void setSelfMuseumDesc(String selfMuseumDesc) {
        this.selfMuseumDesc = selfMuseumDesc;
    }

    public String getSelfCollectionDesc() {
        return selfCollectionDesc;
    }

    public void setSelfCollectionDesc(String selfCollectionDesc) {
        this.selfCollectionDesc = selfCollectionDesc;
    }
}
