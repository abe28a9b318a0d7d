/*
 * Holds one user's name, vip flag, avatar and member id. All four are strings with getters only,
 * so an unset field reads as null.
 */
package com.zennolia.app.school.modules.discovery.entity;

import java.io.Serializable;

public class StarUserBean implements Serializable {
    private String name;
    private String is_vip;
    private String avatar;
    private String member_id;

    public String getName() {
        return name;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMember_id() {
        return member_id;
    }
}
