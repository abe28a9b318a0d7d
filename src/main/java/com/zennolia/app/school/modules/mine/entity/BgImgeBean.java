/*
 * Serializable holder for a single image address, set at construction.
 */
package com.zennolia.app.school.modules.mine.entity;

import java.io.Serializable;

public class BgImgeBean implements Serializable {
    public BgImgeBean(String img_url){
        this.img_url=img_url;
    }
    public String img_url;//图片地址

}
