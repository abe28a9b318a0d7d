// Stand-in for the AMap location client (com.amap.api.location). No AMap service or GPS is used: the fix
// comes from the system property amap.fix, as "lat,lng" or "lat,lng,city" (e.g. -Damap.fix=39.9,116.4).
// startLocation answers once on the main thread through the AMapLocationListener: with that fix
// (error code 0), or, where amap.fix is unset or unreadable, with error code 6 and the reason. As the
// SDK does, the client must be built after the privacy notice was shown and agreed to.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            if (option.isOnceLocation()) started = false;
            if (listener != null) listener.onLocationChanged(fix());
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("AMap privacy notice not shown or not agreed to");
        }
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean shown) {
        privacyShown = contains && shown;
    }

    public static void updatePrivacyAgree(Context context, boolean agreed) {
        privacyAgreed = agreed;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        started = true;
        main.post(answer);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(answer);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    static AMapLocation fix() {
        AMapLocation loc = new AMapLocation("amap.fix");
        String value = System.getProperty("amap.fix");
        if (value == null || value.trim().isEmpty()) {
            loc.setError(6, "no location fix set (system property amap.fix=lat,lng)");
            return loc;
        }
        String[] parts = value.split(",");
        try {
            loc.setLatitude(Double.parseDouble(parts[0].trim()));
            loc.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            loc.setError(6, "amap.fix is not lat,lng: " + value);
            return loc;
        }
        if (parts.length > 2) loc.setCity(parts[2].trim());
        loc.setTime(System.currentTimeMillis());
        return loc;
    }
}
