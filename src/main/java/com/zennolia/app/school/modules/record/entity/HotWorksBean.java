/*
 * Holds the display values of one work entry as a mutable Serializable bean: counts, author
 * details, cover, video url, duration and more. Each String field has no initial value, so unset
 * ones read as null. vote_num is an int and is_examplereader a boolean, so they read as 0 and
 * false instead. No method does more than store or return its field.
 */
package com.zennolia.app.school.modules.record.entity;

import java.io.Serializable;

/**
 * With default serialization, every field here is part of the serialized form, including
 * author_id, which is declared at the bottom.
 */
public class HotWorksBean implements Serializable {
    private String works_id;
    private String member_id;
    /**
     * listen_num, comment_num, the two flower counts, fav_num and like_num are all Strings, so
     * arithmetic or numeric sorting needs parsing first. vote_num is already an int.
     */
    private String listen_num;
    private String comment_num;
    private String small_flower;
    private String big_flower;
    private String impression;
    private String create_time;
    private String cover_img;
    private String works_name;
    private String desc;
    private String fav_num;
    private String video_url;
    private String author_name;
    private String avatar;
    private String sex;
    private String lyric_source;
    private String duration;
    private String author;
    private String name;
    private int vote_num;
    private String like_num;
    /**
     * A primitive boolean whose accessor is isIs_examplereader, the is-prefix form of its own
     * name; is_vip, by contrast, is held as a String.
     */
    private boolean is_examplereader;
    private String is_vip;
    private String school_name;

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public boolean isIs_examplereader() {
        return is_examplereader;
    }

    public void setIs_examplereader(boolean is_examplereader) {
        this.is_examplereader = is_examplereader;
    }

    public int getVote_num() {
        return vote_num;
    }

    public void setVote_num(int vote_num) {
        this.vote_num = vote_num;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getWorks_id() {
        return works_id;
    }

    public void setWorks_id(String works_id) {
        this.works_id = works_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getListen_num() {
        return listen_num;
    }

    public void setListen_num(String listen_num) {
        this.listen_num = listen_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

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

    public String getImpression() {
        return impression;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getWorks_name() {
        return works_name;
    }

    public void setWorks_name(String works_name) {
        this.works_name = works_name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFav_num() {
        return fav_num;
    }

    public void setFav_num(String fav_num) {
        this.fav_num = fav_num;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLyric_source() {
        return lyric_source;
    }

    public void setLyric_source(String lyric_source) {
        this.lyric_source = lyric_source;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Reads author_id, which is declared at the end of the class; Java lets a method use a field
     * declared after it, so that order has no effect.
     */
    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Starts null like the other String fields; its position after the accessors changes nothing
     * about how it is stored.
     */
    private String author_id;

}
