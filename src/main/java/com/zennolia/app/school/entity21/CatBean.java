/*
 * A category entry holding id, name, image, subtitle, link and background colour as strings.
 */
package com.zennolia.app.school.entity21;

/**
 * 分类
 */
public class CatBean {
    private String cat_id;
    private String cat_name;
    private String cat_img;
    private String subtitle;
    private String url;
    private String background_color;

    public String getCat_id() {
        return cat_id;
    }

    /**
     * Only the first three fields have setters, so an instance built in code has a null subtitle,
     * url and background_color.
     */
    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_img() {
        return cat_img;
    }

    public void setCat_img(String cat_img) {
        this.cat_img = cat_img;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Returned as stored; nothing checks the link's form.
     */
    public String getUrl() {
        return url;
    }

    public String getBackground_color() {
        return background_color;
    }
}
