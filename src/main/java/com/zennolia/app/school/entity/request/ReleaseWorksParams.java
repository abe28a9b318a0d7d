/*
 * Request holder for publishing a works entry, made of an int memberId and seventeen String
 * fields. The 18-argument constructor sets everything. The 15-argument form omits worksId and both
 * description fields. The 7-argument form sets only memberId, token, bgmId and four file-related
 * strings. The no-argument form leaves every field at null or 0 for the setters to fill. toString
 * prints every field, the token included.
 */
package com.zennolia.app.school.entity.request;

/**
 * 作品发布请求参数
 */
public class ReleaseWorksParams extends ParamModel {

    private int memberId;
    private String token;

    /**
     * Every id here except memberId is a String, so numeric ids travel as text and nothing checks
     * their format.
     */
    private String bgmId;
    /**
     * museumId, selfMuseum and selfMuseumDesc are independent Strings, as are collectionId and its
     * two self-collection fields; nothing here checks that they agree or that only one is filled.
     */
    private String museumId;
    private String lrcText;
    private String lrcSource;
    private String audioName;
    private String coverImag;
    /**
     * Duration is text too; its unit and format are whatever the caller writes, with no parsing
     * here.
     */
    private String duration;
    private String filePath;
    private String collectionId;

    private String taskId;//任务id
    private String bannerList;//启动的inmake的标签id

    private String selfMuseum;//自有藏馆
    private String selfCollection;//自建专辑

    /**
     * Only the 18-argument constructor or setWorksId assigns it, so objects built with the shorter
     * constructors carry null.
     */
    private String worksId;//作品id
    private String selfMuseumDesc;//自有藏馆描述
    private String selfCollectionDesc;//自建专辑描述

    /**
     * Takes all eighteen values by position in field-declaration order; most are Strings, so the
     * compiler cannot catch two swapped String arguments.
     */
    public ReleaseWorksParams(int memberId, String token, String bgmId, String museumId, String lrcText, String lrcSource, String audioName, String coverImag, String duration, String filePath, String collectionId, String taskId, String bannerList, String selfMuseum, String selfCollection, String worksId, String selfMuseumDesc, String selfCollectionDesc) {
        this.memberId = memberId;
        this.token = token;
        this.bgmId = bgmId;
        this.museumId = museumId;
        this.lrcText = lrcText;
        this.lrcSource = lrcSource;
        this.audioName = audioName;
        this.coverImag = coverImag;
        this.duration = duration;
        this.filePath = filePath;
        this.collectionId = collectionId;
        this.taskId = taskId;
        this.bannerList = bannerList;
        this.selfMuseum = selfMuseum;
        this.selfCollection = selfCollection;
        this.worksId = worksId;
        this.selfMuseumDesc = selfMuseumDesc;
        this.selfCollectionDesc = selfCollectionDesc;
    }

    /**
     * Its parameters match the first fifteen of the full constructor, so a call becomes the full
     * form by appending the three trailing values.
     */
    public ReleaseWorksParams(int memberId, String token, String bgmId, String museumId, String lrcText, String lrcSource, String audioName, String coverImag, String duration, String filePath, String collectionId, String taskId, String bannerList, String selfMuseum, String selfCollection) {
        this.memberId = memberId;
        this.token = token;
        this.bgmId = bgmId;
        this.museumId = museumId;
        this.lrcText = lrcText;
        this.lrcSource = lrcSource;
        this.audioName = audioName;
        this.coverImag = coverImag;
        this.duration = duration;
        this.filePath = filePath;
        this.collectionId = collectionId;
        this.taskId = taskId;
        this.bannerList = bannerList;
        this.selfMuseum = selfMuseum;
        this.selfCollection = selfCollection;
    }

    /**
     * Parameter order differs from the other constructors: the four file-related strings come
     * first and memberId, token and bgmId last. Everything else, including museumId and the lyric
     * fields, stays null.
     */
    public ReleaseWorksParams(String audioName, String coverImag, String duration, String filePath, int memberId, String token, String bgmId) {
        this.audioName = audioName;
        this.coverImag = coverImag;
        this.duration = duration;
        this.filePath = filePath;
        this.memberId = memberId;
        this.token = token;
        this.bgmId = bgmId;
    }

    /**
     * Nothing is set; memberId reads 0 and every String reads null until a setter runs.
     */
    public ReleaseWorksParams() {
    }

    /**
     * The accessors below are plain reads and writes with no validation.
     */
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

    public String getBgmId() {
        return bgmId;
    }

    public void setBgmId(String bgmId) {
        this.bgmId = bgmId;
    }

    public String getMuseumId() {
        return museumId;
    }

    public void setMuseumId(String museumId) {
        this.museumId = museumId;
    }

    public String getLrcText() {
        return lrcText;
    }

    public void setLrcText(String lrcText) {
        this.lrcText = lrcText;
    }

    public String getLrcSource() {
        return lrcSource;
    }

    public void setLrcSource(String lrcSource) {
        this.lrcSource = lrcSource;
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public String getWorksId() {
        return worksId;
    }

    public void setWorksId(String worksId) {
        this.worksId = worksId;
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

    @Override
    public String toString() {
        // Every field is printed with its value, String fields in single quotes, so nulls print as
        // 'null' and the token appears in full.
        return "ReleaseWorksParams{" +
                "memberId=" + memberId +
                ", token='" + token + '\'' +
                ", bgmId='" + bgmId + '\'' +
                ", museumId='" + museumId + '\'' +
                ", lrcText='" + lrcText + '\'' +
                ", lrcSource='" + lrcSource + '\'' +
                ", audioName='" + audioName + '\'' +
                ", coverImag='" + coverImag + '\'' +
                ", duration='" + duration + '\'' +
                ", filePath='" + filePath + '\'' +
                ", collectionId='" + collectionId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", bannerList='" + bannerList + '\'' +
                ", selfMuseum='" + selfMuseum + '\'' +
                ", selfCollection='" + selfCollection + '\'' +
                ", worksId='" + worksId + '\'' +
                ", selfMuseumDesc='" + selfMuseumDesc + '\'' +
                ", selfCollectionDesc='" + selfCollectionDesc + '\'' +
                '}';
    }
}
