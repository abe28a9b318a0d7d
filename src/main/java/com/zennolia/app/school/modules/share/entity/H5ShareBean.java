/*
 * Holds a share request as fifteen strings, with getters for all and setters for seven: title,
 * canShare, url, imageUrl, content, contentType and msgTypes.
 */
package com.zennolia.app.school.modules.share.entity;

import java.io.Serializable;

public class H5ShareBean implements Serializable {
    private String title;
    /**
     * canShare is a String, not a boolean, so callers compare it as text.
     */
    private String canShare;
    private String url;
    private String imageUrl;
    private String content;
    private String contentType;
    /**
     * msgTypes and msgType are two separate fields with separate getters, and only msgTypes has a
     * setter.
     */
    private String msgTypes;
    private String msgType;
    private String musicUrl;
    /**
     * The five miniProgram fields share their names with the setters on the share ShareHelper, so
     * each can be handed across one to one. These five, msgType, musicUrl and btnText have no
     * setter here.
     */
    private String miniProgramHDThumb;
    private String miniProgramPath;
    private String miniProgramThumb;
    private String miniProgramType;
    private String miniProgramUsername;
    private String btnText;

    public String getContentType() {
        return contentType;
    }

    public String getMsgTypes() {
        return msgTypes;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getTitle() {
        return title;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMiniProgramHDThumb() {
        return miniProgramHDThumb;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getMiniProgramThumb() {
        return miniProgramThumb;
    }

    public String getMiniProgramType() {
        return miniProgramType;
    }

    public String getMiniProgramUsername() {
        return miniProgramUsername;
    }

    public String getCanShare() {
        return canShare;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCanShare(String canShare) {
        this.canShare = canShare;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setMsgTypes(String msgTypes) {
        this.msgTypes = msgTypes;
    }
}
