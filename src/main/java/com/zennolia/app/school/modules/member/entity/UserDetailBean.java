/*
 * Holds one member's profile as plain mutable state: identity and display fields, VIP status with
 * a nested VipInfo, visibility switches for albums, favourites, subscriptions, follows and fans,
 * and a set of counters. Each field is private and reached only through a matching getter and
 * setter. These accessors read or write the field with no checks, conversion or defaults of their
 * own. A field that is never set therefore keeps the Java default: null for strings and VipInfo,
 * false for booleans, 0 for ints. Nothing in the class ties one field to another, so whoever fills
 * the object is responsible for keeping is_vip, vip and vip_end_time consistent.
 */
package com.zennolia.app.school.modules.member.entity;

import com.zennolia.app.school.entity21.VipInfo;

public class UserDetailBean {

    private String small_flower;
    private String big_flower;
    private String cover_img;
    private String desc;
    /**
     * Boolean fields whose names already start with is_ get accessors that follow the JavaBean
     * rule of prefixing "is", which gives isIs_vip, isIs_example_reader and isIs_follow.
     */
    private boolean is_vip;
    private String name;
    private String member_id;
    private String sign;
    private boolean is_example_reader;
    private boolean is_follow;
    private String pub_id;
    private String sex;
    private String true_name;
    private String avatar;
    private String area;
    /**
     * The nested VIP object stays null until setVip is called, whatever is_vip holds.
     */
    private VipInfo vip;
    private String vip_end_time;
    /**
     * The counters rssNumber, worksNumber, fansNumber, visitNumber, focusNumber, albumNumber and
     * favNumber, and also xs_coin, are held as strings. Callers must parse them before doing
     * arithmetic, and an unset one is null rather than zero.
     */
    private String rssNumber;
    /**
     * Unlike the string counters, level_id is a primitive int and reads as 0 until set, so a level
     * of 0 cannot be told apart from one that was never provided.
     */
    private int level_id;
    private String worksNumber;
    private String fansNumber;
    private String xs_coin;
    private String visitNumber;
    private String focusNumber;
    private String albumNumber;
    private String favNumber;
    /**
     * Every open_ flag defaults to false, including the ones declared further down, so a bean
     * built without them reports each section as not open.
     */
    private boolean open_album;
    private boolean open_favourite;
    private String pendant;

    public String getPendant() {
        return pendant;
    }

    public void setPendant(String pendant) {
        this.pendant = pendant;
    }

    /**
     * This field is declared between accessor pairs; Java ignores member order, so its position
     * carries no meaning.
     */
    private String certificate_url;
    public String getCertificate_url() {
        return certificate_url;
    }
    public void setCertificate_url(String certificate_url) {
        this.certificate_url = certificate_url;
    }


    private String evaluation_report_url;

    public String getEvaluation_report_url() {
        return evaluation_report_url;
    }

    public void setEvaluation_report_url(String evaluation_report_url) {
        this.evaluation_report_url = evaluation_report_url;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_end_time() {
        return vip_end_time;
    }

    public void setVip_end_time(String vip_end_time) {
        this.vip_end_time = vip_end_time;
    }

    public VipInfo getVip() {
        return vip;
    }

    /**
     * The reference is stored as given, not copied, so later changes to that VipInfo object show
     * through getVip.
     */
    public void setVip(VipInfo vip) {
        this.vip = vip;
    }

    public int getLevel_id() {
        return level_id;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isIs_example_reader() {
        return is_example_reader;
    }

    public void setIs_example_reader(boolean is_example_reader) {
        this.is_example_reader = is_example_reader;
    }

    public String getXs_coin() {
        return xs_coin;
    }
    public void setXs_coin(String xs_coin) {
        this.xs_coin = xs_coin;
    }



    /**
     * comments_count is an int, unlike the string counters above, and defaults to 0; comments_h5
     * is a plain string kept alongside it.
     */
    private int comments_count;
    private String comments_h5;

    public String getSmall_flower() {
        return small_flower;
    }

    public void setSmall_flower(String small_flower) {
        this.small_flower = small_flower;
    }

    public String getBig_flower() {
        return big_flower;
    }

    public void setBig_flower(String big_flower) {
        this.big_flower = big_flower;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPub_id() {
        return pub_id;
    }

    public void setPub_id(String pub_id) {
        this.pub_id = pub_id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public String getRssNumber() {
        return rssNumber;
    }

    public void setRssNumber(String rssNumber) {
        this.rssNumber = rssNumber;
    }

    public String getWorksNumber() {
        return worksNumber;
    }

    public void setWorksNumber(String worksNumber) {
        this.worksNumber = worksNumber;
    }

    public String getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(String fansNumber) {
        this.fansNumber = fansNumber;
    }

    public String getVisitNumber() {
        return visitNumber;
    }

    public void setVisitNumber(String visitNumber) {
        this.visitNumber = visitNumber;
    }

    public String getFocusNumber() {
        return focusNumber;
    }

    public void setFocusNumber(String focusNumber) {
        this.focusNumber = focusNumber;
    }

    public String getAlbumNumber() {
        return albumNumber;
    }

    public void setAlbumNumber(String albumNumber) {
        this.albumNumber = albumNumber;
    }

    public String getFavNumber() {
        return favNumber;
    }

    public void setFavNumber(String favNumber) {
        this.favNumber = favNumber;
    }

    public boolean isOpen_album() {
        return open_album;
    }

    public void setOpen_album(boolean open_album) {
        this.open_album = open_album;
    }

    public boolean isOpen_favourite() {
        return open_favourite;
    }

    public void setOpen_favourite(boolean open_favourite) {
        this.open_favourite = open_favourite;
    }

    /**
     * These accessors use open_rss, open_focus and open_fans, which are declared below them; Java
     * resolves fields wherever they sit in the class body.
     */
    public boolean isOpen_rss() {
        return open_rss;
    }

    public void setOpen_rss(boolean open_rss) {
        this.open_rss = open_rss;
    }

    public boolean isOpen_focus() {
        return open_focus;
    }

    public void setOpen_focus(boolean open_focus) {
        this.open_focus = open_focus;
    }

    public boolean isOpen_fans() {
        return open_fans;
    }

    public void setOpen_fans(boolean open_fans) {
        this.open_fans = open_fans;
    }

    /**
     * Same default as the other open_ flags: false until set.
     */
    private boolean open_rss;
    private boolean open_focus;
    private boolean open_fans;

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public String getComments_h5() {
        return comments_h5;
    }

    public void setComments_h5(String comments_h5) {
        this.comments_h5 = comments_h5;
    }
}
