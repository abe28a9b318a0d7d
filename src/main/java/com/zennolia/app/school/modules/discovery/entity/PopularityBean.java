/*
 * Holds one user's name, avatar, popularity and member id as strings, and sex as an int. With no
 * setters, unset strings read as null and sex reads as 0.
 */
package com.zennolia.app.school.modules.discovery.entity;

import java.io.Serializable;

public class PopularityBean implements Serializable {
    private String name;
    private String avatar;
    private String popularity;
    private int sex;
    private String member_id;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPopularity() {
        return popularity;
    }

    public int getSex() {
        return sex;
    }

    public String getMember_id() {
        return member_id;
    }
}
