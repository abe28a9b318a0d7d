/*
 * A plain serializable record of one location fix: city, city code, coordinates, time, and whether
 * it came from locating. toString prints every field, which helps when reading logs.
 */
package com.zennolia.app.school.application.location;

import java.io.Serializable;

/**
 * The user's last location fix, kept app-wide and in the preferences. isAuto is 1 for a fix from
 * the locating service, 0 when locating failed.
 */
public class Location implements Serializable {

    private String city;
    private String cityCode;
    /**
     * Both coordinates stay 0.0 until set, which is also a real position, so these fields alone
     * cannot tell an unset fix from one at 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * The unit and epoch of this long are set by whoever calls setLocationTime; nothing here
     * converts it.
     */
    private long locationTime;
    /**
     * Kept as an int; nothing here checks that it is only 0 or 1.
     */
    private int isAuto;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public int getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(int isAuto) {
        this.isAuto = isAuto;
    }

    @Override
    public String toString() {
        return "Location{city=" + city + ", cityCode=" + cityCode + ", latitude=" + latitude
                + ", longitude=" + longitude + ", locationTime=" + locationTime + ", isAuto=" + isAuto + "}";
    }
}
