// Stand-in for the AMap location result (com.amap.api.location): a Location with an error code (0 is a
// fix) and the address parts; the stand-in client fills only the coordinates and, if given, the city.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String city;

    public AMapLocation(String provider) {
        super(provider);
    }

    void setError(int code, String info) {
        errorCode = code;
        errorInfo = info;
    }

    void setCity(String city) {
        this.city = city;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public String getCity() { return city; }
    public String getCityCode() { return null; }
    public String getAddress() { return null; }
    public String getCountry() { return null; }
    public String getProvince() { return null; }
    public String getStreet() { return null; }
    public String getStreetNum() { return null; }
    public String getPoiName() { return null; }
    public String getAoiName() { return null; }
}
