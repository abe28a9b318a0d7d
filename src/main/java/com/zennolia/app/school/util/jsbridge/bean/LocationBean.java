/*
 * Holds one location reply as write-only fields on top of ResponseDataBase's errcode and errmsg:
 * callers fill it through the setters, and with no getters anything reading it back must go by the
 * fields themselves.
 */
package com.zennolia.app.school.util.jsbridge.bean;

public class LocationBean extends ResponseDataBase {
    /**
     * Primitive, so false until setAuthed runs; msg below is this bean's own and sits apart from
     * the inherited errmsg.
     */
    private boolean authed;
    private String msg;
    /**
     * Coordinates and altitude are doubles here, unlike UserBean's string latitude and longitude;
     * unset ones, like course, stay zero.
     */
    private double latitude;
    private double longitude;
    private String address;
    private double altitude;
    private float course;
    private String country;
    private String province;
    private String city;
    private String street;
    private String number;
    private String poiName;
    private String aoiName;

    public void setAuthed(boolean authed) {
        this.authed = authed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setCourse(float course) {
        this.course = course;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }
}
