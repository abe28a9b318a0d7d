/*
 * Describes one gift entry: its type and type name, a count, the sender's id, name, avatar and
 * sex, and an int image.
 */
package com.zennolia.app.school.modules.listen.entity;

import java.io.Serializable;

public class GiftBean implements Serializable {
    private String gift_type_name;
    /**
     * image is an int while avatar is a String. setImage and setGift_type_name are the only two
     * setters, so these are the only fields that can be changed after creation.
     */
    private int image;
    private String avatar;
    private String count;
    private String send_member_id;
    private String name;
    private String gift_type;
    private int sex;

    public int getImage() {
        return image;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGift_type_name() {
        return gift_type_name;
    }

    public String getCount() {
        return count;
    }

    public String getSend_member_id() {
        return send_member_id;
    }

    public String getName() {
        return name;
    }

    public String getGift_type() {
        return gift_type;
    }

    public int getSex() {
        return sex;
    }

    public void setGift_type_name(String gift_type_name) {
        this.gift_type_name = gift_type_name;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
