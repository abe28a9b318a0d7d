/*
 * Describes a member and his device as a reply's data on top of ResponseDataBase's errcode and
 * errmsg, every value a String, even coordinates and login state; like LocationBean it offers
 * setters only.
 */
package com.zennolia.app.school.util.jsbridge.bean;

public class UserBean extends ResponseDataBase {
    private String name;
    /**
     * Strings, so a caller formats the numbers itself, while LocationBean keeps the same kind of
     * values as doubles.
     */
    private String longitude;
    private String latitude;
    private String sex;
    private String token;
    private String avatar;
    /**
     * The underscore names carry into the setters, as setDevice_model for device_model, so a
     * rename must change both.
     */
    private String device_model;
    private String login_account;
    private String os_ver;
    private String network_status;
    private String member_id;
    /**
     * A String rather than a boolean: whatever text the caller sets is kept as is, and it stays
     * null when unset.
     */
    private String is_login;
    private String app_ver;
    private String big_flower;
    private String small_flower;
    /**
     * Two separate fields, each set on its own; setting one leaves the other untouched.
     */
    private String device_id;
    private String mobile_device_id;

    public void setName(String name) {
        this.name = name;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setLogin_account(String login_account) {
        this.login_account = login_account;
    }

    public void setOs_ver(String os_ver) {
        this.os_ver = os_ver;
    }

    public void setNetwork_status(String network_status) {
        this.network_status = network_status;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public void setBig_flower(String big_flower) {
        this.big_flower = big_flower;
    }

    public void setSmall_flower(String small_flower) {
        this.small_flower = small_flower;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setMobile_device_id(String mobile_device_id) {
        this.mobile_device_id = mobile_device_id;
    }
}
