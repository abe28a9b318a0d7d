/*
 * Describes one menu item built in code through setters: an int type, two int icons, a name, a url
 * and an image URL.
 */
package com.zennolia.app.school.modules.listen.entity;

import java.io.Serializable;

public class WorkerDetailMenuBean implements Serializable {
    /**
     * type, leftTopIcon and mainIcon read 0 until they are set.
     */
    private int type;
    private int leftTopIcon;
    private String name;
    private int mainIcon;
    private String url;
    /**
     * imgUrl can be set with setImgUrl, but this class has no getter for it.
     */
    private String imgUrl;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getMainIcon() {
        return mainIcon;
    }

    public int getLeftTopIcon() {
        return leftTopIcon;
    }

    public String getUrl() {
        return url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLeftTopIcon(int leftTopIcon) {
        this.leftTopIcon = leftTopIcon;
    }

    public void setMainIcon(int mainIcon) {
        this.mainIcon = mainIcon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
