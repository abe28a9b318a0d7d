// Stand-in for MobSDK's DH device helper (com.mob.tools.utils): answers app and build facts from the
// Android APIs; device identifiers (IMEI, IMSI, serial), carrier and sign are not collected and come
// back null.
package com.mob.tools.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.mob.MobSDK;

public class DH {

    public static RequestBuilder requester(Context context) {
        return new RequestBuilder();
    }

    public interface DHResponder {
        void onResponse(DHResponse response);
    }

    public static class RequestBuilder {
        public RequestBuilder getIMEI() { return this; }
        public RequestBuilder getSerialno() { return this; }
        public RequestBuilder getCarrier() { return this; }
        public RequestBuilder getNetworkType() { return this; }
        public RequestBuilder getMIUIVersion() { return this; }
        public RequestBuilder getSignMD5() { return this; }
        public RequestBuilder getIMSI() { return this; }

        public void request(DHResponder responder) {
            responder.onResponse(new DHResponse());
        }
    }

    public static class DHResponse {
        public String getIMEI() { return null; }
        public String getSerialno() { return null; }
        public String getCarrier() { return null; }
        public String getNetworkType() { return null; }
        public String getMIUIVersion() { return null; }
        public String getSignMD5() { return null; }
        public String getIMSI() { return null; }
    }

    public static class SyncMtd {
        private static PackageInfo info() {
            Context c = MobSDK.getContext();
            if (c == null) return null;
            try {
                return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            } catch (Exception e) {
                return null;
            }
        }

        public static String getPackageName() {
            Context c = MobSDK.getContext();
            return c == null ? null : c.getPackageName();
        }

        public static String getAppVersionName() {
            PackageInfo p = info();
            return p == null ? null : p.versionName;
        }

        public static int getAppVersion() {
            PackageInfo p = info();
            return p == null ? 0 : p.versionCode;
        }

        /** 1 is Android. */
        public static int getPlatformCode() { return 1; }
        public static String getModel() { return Build.MODEL; }
        public static String getManufacturer() { return Build.MANUFACTURER; }
        public static String getBrand() { return Build.BRAND; }
        public static String getOSVersionName() { return Build.VERSION.RELEASE; }
        public static int getOSVersionInt() { return Build.VERSION.SDK_INT; }
    }
}
