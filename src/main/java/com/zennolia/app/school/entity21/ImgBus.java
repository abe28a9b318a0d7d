/*
 * Carries either one image URL or a list of image URLs, optionally tagged with a type; each
 * constructor sets only its own fields, leaving the others null.
 */
package com.zennolia.app.school.entity21;

import java.util.List;

public class ImgBus {
    public String img_url;
    public List<String> listImg;
    public String type;

    public ImgBus(String img_url) {
        this.img_url = img_url;
    }

    public ImgBus(List<String> listImg) {
        this.listImg = listImg;
    }

    public ImgBus(List<String> listImg, String type) {
        this.listImg = listImg;
        this.type = type;
    }

    public ImgBus(String img_url, String type) {
        this.img_url = img_url;
        this.type = type;
    }
}
