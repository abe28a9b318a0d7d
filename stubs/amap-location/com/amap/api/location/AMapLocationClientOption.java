// Stand-in for the AMap location options (com.amap.api.location); only once-location changes what
// the stand-in client does.
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean gpsFirst;
    private AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress;
    private boolean onceLocation;
    private boolean sensorEnable;
    private boolean cacheEnable;

    /**
     * This stub has only two modes; the AMap SDK's enum also has Device_Sensors.
     */
    public enum AMapLocationMode {
        Hight_Accuracy, Battery_Saving
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        this.sensorEnable = sensorEnable;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean cacheEnable) {
        this.cacheEnable = cacheEnable;
        return this;
    }
}
