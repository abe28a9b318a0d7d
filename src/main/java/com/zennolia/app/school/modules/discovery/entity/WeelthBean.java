/*
 * Holds one user's name, count, sex, avatar and member id, all as read-only strings. Because count
 * is text, ranking users by it needs a parse first.
 */
package com.zennolia.app.school.modules.discovery.entity;

import java.io.Serializable;

public class WeelthBean implements Serializable {
    private String name;
    private String count;
    private String sex;
    private String avatar;
    private String member_id;

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMember_id() {
        return member_id;
    }
}
