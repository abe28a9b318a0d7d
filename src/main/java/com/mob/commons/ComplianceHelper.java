/*
 * Maps a stored compliance state and a configured default to a status code, then uses that status
 * to decide whether privacy checks apply, and builds parameter maps of app and device fields.
 * getComplianceStatus is the hub: isPrivacyRestricted and isPrivacyGranted both call it and
 * consult PrivacyChecker only when the status is 1 or 2. collectDeviceInfo hands back a map that a
 * requester callback fills.
 */
package com.mob.commons;

import android.text.TextUtils;

import com.mob.MobProduct;
import com.mob.MobSDK;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;

import java.util.HashMap;

public class ComplianceHelper {
    public static void disableCompliance() {
        try {
            ComplianceState.setAllowed(false);
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
    }

    public static void enableCompliance() {
        ComplianceState.setAllowed(true);
    }

    /**
     * State 1 gives 1 and state 0 gives -1; any other state falls back to a default, giving 0 if
     * allowed and 2 if not. For example, state 5 with the store not ready and
     * DefaultConfig.defaultState false yields 2.
     */
    public static int getComplianceStatus() {
        int state = ComplianceState.getState();
        if (state == 1) {
            return 1;
        }
        if (state == 0) {
            return -1;
        }
        boolean allowed = DefaultConfig.defaultState;
        // The store is read only once it is ready; before that the built-in default decides.
        if (ConfigStore.isReady()) {
            allowed = ConfigStore.getInstance().getBoolean(ConfigStore.KEY_DEFAULT_STATE, DefaultConfig.defaultState);
        }
        return allowed ? 0 : 2;
    }

    public static boolean isPrivacyRestricted() {
        int status = getComplianceStatus();
        // Statuses 0 and -1 always count as unrestricted without asking PrivacyChecker.
        if (status == 2 || status == 1) {
            return PrivacyChecker.isRestricted();
        }
        return false;
    }

    public static boolean isPrivacyGranted() {
        int status = getComplianceStatus();
        if (status == 2 || status == 1) {
            // The state is refreshed before the denial check so it reflects current data; statuses
            // 0 and -1 always count as granted.
            ComplianceState.refresh();
            return !PrivacyChecker.isDenied();
        }
        return true;
    }

    public static HashMap<String, Object> buildDeviceParams(String str) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(StrDecoder.decode("006bhh+bj@d,bi"), MobSDK.getAppkey());
        hashMap.put(StrDecoder.decode("006bhhhPbjcc"), DH.SyncMtd.getPackageName());
        hashMap.put(StrDecoder.decode("006bhh bb4d8bh"), DH.SyncMtd.getAppVersionName());
        hashMap.put(StrDecoder.decode("004hebg"), String.valueOf(DH.SyncMtd.getPlatformCode()));
        // The caller's argument is stored unchanged, including null.
        hashMap.put(StrDecoder.decode("011cdgPddcbbhbj'gIbiGhd"), str);
        String cachedId = IdentityHelper.getCachedId();
        // A null or empty cached id leaves its key out of the map entirely.
        if (!TextUtils.isEmpty(cachedId)) {
            hashMap.put(StrDecoder.decode("004Tbabebgba"), cachedId);
        }
        return hashMap;
    }

    public static HashMap<String, Object> collectDeviceInfo() {
        final HashMap<String, Object> hashMap = new HashMap<>();
        DH.RequestBuilder requester = DH.requester(MobSDK.getContext());
        // The chained calls choose which fields the request gathers; the callback reads exactly
        // these seven from the response.
        requester.getIMEI().getSerialno().getCarrier().getNetworkType().getMIUIVersion().getSignMD5().getIMSI();
        // The map is filled when the requester delivers its response.
        requester.request(new DH.DHResponder() {
            @Override
            public void onResponse(DH.DHResponse dHResponse) {
                hashMap.put(StrDecoder.decode("006bhh%bjPd?bi"), MobSDK.getAppkey());
                hashMap.put(StrDecoder.decode("006-dfbabjbb;d7bh"), MobSDK.SDK_VERSION_CODE);
                hashMap.put(StrDecoder.decode("004hebg"), 1);
                hashMap.put(StrDecoder.decode("004Zbabebgba"), IdentityHelper.getId((MobProduct) null));
                hashMap.put(StrDecoder.decode("006bhhhLbjcc"), MobSDK.getContext().getPackageName());
                hashMap.put(StrDecoder.decode("006bhhKbbJdSbh"), DH.SyncMtd.getAppVersion());
                hashMap.put("iemt", dHResponse.getIMEI());
                hashMap.put("snmt", dHResponse.getSerialno());
                hashMap.put(StrDecoder.decode("007ab@bhbhbgKdDbh"), dHResponse.getCarrier());
                hashMap.put(StrDecoder.decode("0053bdcbba3de"), DH.SyncMtd.getModel());
                hashMap.put(StrDecoder.decode("007(cdObagHcbbhbi"), DH.SyncMtd.getManufacturer());
                hashMap.put(StrDecoder.decode("011cdgKddcbbhbjcibi;hd"), dHResponse.getNetworkType());
                hashMap.put(StrDecoder.decode("006]dfbidfbb1d^bh"), DH.SyncMtd.getOSVersionName());
                hashMap.put(StrDecoder.decode("005'bebgbb$dHbh"), dHResponse.getMIUIVersion());
                hashMap.put(StrDecoder.decode("0097dfbidfbbCd(bhbg>cg"), DH.SyncMtd.getOSVersionInt());
                hashMap.put(StrDecoder.decode("010ae?bg)dcgHcibgbd8d"), Long.valueOf(System.currentTimeMillis()));
                hashMap.put(StrDecoder.decode("006bhh^bdbafc"), dHResponse.getSignMD5());
                hashMap.put("ismt", dHResponse.getIMSI());
                hashMap.put(StrDecoder.decode("005*dcbh1bc2ba"), DH.SyncMtd.getBrand());
            }
        });
        // This is the same map instance the callback writes to, so its contents depend on when the
        // response has been delivered.
        return hashMap;
    }
}
