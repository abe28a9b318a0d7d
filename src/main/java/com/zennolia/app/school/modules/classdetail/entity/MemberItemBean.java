package com.zennolia.app.school.modules.classdetail.entity;

import java.io.Serializable;

public class MemberItemBean implements Serializable {
    private String member_id;
    private String name;
    private String avatar;
    private String nick_name;
    private int sex;

    public String getMember_id() {
        return member_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getSex() {
        return sex;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
