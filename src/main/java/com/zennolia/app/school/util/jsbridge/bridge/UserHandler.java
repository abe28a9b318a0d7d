/*
 * Serves web-page bridge calls about the signed-in user. Each public method takes the calling
 * context, the BridgeWebView, the raw request data and a JSResponse, fills that response and
 * returns it through webView.sendResponse. getUserInfo builds a profile snapshot from the
 * application's user record, device details and cached preferences. toLogout removes the matching
 * saved account and signs out, and updateLocationOnce asks for location permission if needed
 * before requesting one fix and replying from its callback. The only state kept between calls is a
 * lazily created LocationUpdater.
 */
package com.zennolia.app.school.util.jsbridge.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.location.ILocationUpdateCallback;
import com.zennolia.app.school.application.location.LocationUpdater;
import com.zennolia.app.school.base.IRequestPermissionDelegate;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.db.DBUtil;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.entity21.MineBean;
import com.zennolia.app.school.modules.login.entity.AccountManagerBean;
import com.zennolia.app.school.util.DeviceIdUtil;
import com.zennolia.app.school.util.IntenetUtil;
import com.zennolia.app.school.util.PermissionPageManagement;
import com.zennolia.app.school.util.PermissionUtils;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;
import com.zennolia.app.school.util.jsbridge.bean.JSResponse;
import com.zennolia.app.school.util.jsbridge.bean.LocationBean;
import com.zennolia.app.school.util.jsbridge.bean.UserBean;

import java.util.List;

public class UserHandler {

    private final String TAG = "UserHandler";
    /**
     * Created on the first location request with that request's context and reused for every later
     * one, so later contexts are never passed to it.
     */
    private LocationUpdater locationUpdater;

    /**
     * Copies the current user record, device identity, app and OS versions, a coded network state
     * and cached flower counts into a UserBean. Any exception, including a missing user record,
     * turns the reply into method "fail" with the exception message, and the finally block sends
     * the response in both cases.
     */
    public void getUserInfo(Context context, BridgeWebView webView, String data, JSResponse jsResponse) {
        try {
            UserBean userBean = new UserBean();
            UserEntity unionEntity = CDApplication.getIntance().getUserInfo();
            userBean.setName(unionEntity.getName());
            userBean.setLongitude(unionEntity.getLongitude());
            userBean.setLatitude(unionEntity.getLatitude());
            userBean.setSex(unionEntity.getSex());
            userBean.setToken(unionEntity.getToken());
            userBean.setAvatar(unionEntity.getAvatar());
            userBean.setDevice_model(Build.BRAND + " " + Build.MODEL);
            userBean.setLogin_account(unionEntity.getLoginAccount());
            userBean.setOs_ver(SchoolUtils.getSystemVersion());
            userBean.setDevice_id(DeviceIdUtil.getDeviceId(context));
            int netState = IntenetUtil.getNetworkState(context);
            // Stays -1 when the raw state matches no branch below, so a raw 5 is sent as "-1",
            // while a raw 1 is sent as "2" and a raw 3 as "1".
            int networkStat = -1;
            // Map the raw network type to the status code expected by the page
            if (netState == 0 || netState == 7) {
                networkStat = 0;
            } else if (netState == 1) {
                networkStat = 2;
            } else if (netState == 2 || netState == 3 || netState == 4) {
                networkStat = 1;
            }
            userBean.setNetwork_status(networkStat + "");
            // Flower counts come from a cached JSON copy of the user's detail data, keyed per
            // member, e.g. "userDetailData_42"; when that key is absent or blank both counts stay
            // unset.
            SharedPreferences sharedPreferences = context.getSharedPreferences("userSelect", Context.MODE_PRIVATE);
            String userDetailData = sharedPreferences.getString("userDetailData_" + unionEntity.getMemberId(), "");
            if (!StringUtils.isNullOrEmpty(userDetailData)) {
                MineBean pointInfoBean = new Gson().fromJson(userDetailData, MineBean.class);
                if (pointInfoBean != null) {
                    userBean.setBig_flower(pointInfoBean.getBig_flower());
                    userBean.setSmall_flower(pointInfoBean.getSmall_flower());
                }
            }
            userBean.setMember_id(unionEntity.getMemberId() + "");
            // Sent as the string "true" or "false", and a user counts as logged in only when the
            // token is non-empty.
            userBean.setIs_login(!StringUtils.isNullOrEmpty(unionEntity.getToken()) + "");
            // Filled from the same lookup as device_id, so both fields carry the same value.
            userBean.setMobile_device_id(DeviceIdUtil.getDeviceId(context));
            userBean.setApp_ver(SchoolUtils.getAppVersion());
            jsResponse.setResponseData(userBean);
        } catch (Exception e) {
            jsResponse.setMethod("fail");
            jsResponse.setMsg("处理异常-" + e.getMessage());
        } finally {
            webView.sendResponse(jsResponse);
        }
    }

    /**
     * Finds the first stored account whose user id equals the current member id as text, then
     * deletes it. A failure in that lookup or delete is only printed.
     */
    public void toLogout(Context context, BridgeWebView webView, String data, JSResponse jsResponse) {
        try {
            String userId = CDApplication.getIntance().getUserInfo().getMemberId() + "";
            AccountManagerBean accountManagerBean = null;
            List<AccountManagerBean> accountManagerBeanList = DBUtil.queryList(AccountManagerBean.class, "", "");
            for (AccountManagerBean accountManager : accountManagerBeanList) {
                if (accountManager.getUserId().equals(userId)) {
                    accountManagerBean = accountManager;
                    break;
                }
            }
            if (accountManagerBean != null) {
                DBUtil.delete(accountManagerBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try block, so sign-out and the reply still happen when the
        // saved-account cleanup fails.
        SchoolUtils.loginOut(context);
        jsResponse.setMsg("登出成功");
        webView.sendResponse(jsResponse);
    }

    /**
     * Makes sure location permission has been asked for before a fix is taken. Every branch ends
     * in doUpdateLocationOnce, whether permission was already held, granted, refused or no
     * activity is present, and the reply is sent later from the location callback.
     */
    public void updateLocationOnce(final Context context, final BridgeWebView webView, final String data, final JSResponse jsResponse) {
        NewBaseActivity baseActivity = (NewBaseActivity) context;
        Log.i(TAG, "updateLocationOnce...");
        if (baseActivity != null) {
            if (!PermissionUtils.hasPermission(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
                baseActivity.getPermissionOnMainThread(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, "寻声朗读需要开启位置权限，用于获取附近的读友", new IRequestPermissionDelegate() {
                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "updateLocationOnce...get permission success,go ...");
                        doUpdateLocationOnce(context, webView, data, jsResponse);
                    }

                    @Override
                    public void onCancel() {
                        Log.i(TAG, "updateLocationOnce...get permission fail,go...");
                        // Continues without permission so the page still gets a reply, and the
                        // callback's authed flag tells it whether location access was allowed.
                        doUpdateLocationOnce(context, webView, data, jsResponse);
                    }
                });
            } else {
                Log.i(TAG, "updateLocationOnce...already has permission,go...");
                doUpdateLocationOnce(context, webView, data, jsResponse);
            }
        } else {
            Log.i(TAG, "updateLocationOnce...No activity");
            doUpdateLocationOnce(context, webView, data, jsResponse);
        }
    }

    /**
     * Starts a location request and answers the page from its callback rather than from this
     * method. A null location marks the reply "fail" but still sends a LocationBean carrying
     * authed and the message. A non-null one also copies coordinates, altitude, bearing as course,
     * and the address parts. An exception while starting replies "fail" at once.
     */
    private void doUpdateLocationOnce(Context context, BridgeWebView webView, String data, JSResponse jsResponse) {
        try {
            if (locationUpdater == null) locationUpdater = new LocationUpdater(context);
            locationUpdater.startLocation(new ILocationUpdateCallback() {
                @Override
                public void onLoactionUpdate(boolean success, boolean authed, String msg, AMapLocation location) {
                    LocationBean locationbean = new LocationBean();
                    locationbean.setAuthed(authed);
                    if (location != null) {
                        locationbean.setLatitude(location.getLatitude());
                        locationbean.setLongitude(location.getLongitude());
                        locationbean.setAddress(location.getAddress());
                        locationbean.setAltitude(location.getAltitude());
                        locationbean.setCourse(location.getBearing());
                        locationbean.setCountry(location.getCountry());
                        locationbean.setProvince(location.getProvince());
                        locationbean.setCity(location.getCity());
                        locationbean.setStreet(location.getStreet());
                        locationbean.setNumber(location.getStreetNum());
                        locationbean.setPoiName(location.getPoiName());
                        locationbean.setAoiName(location.getAoiName());
                    } else {
                        jsResponse.setMethod("fail");
                    }
                    locationbean.setMsg(msg);
                    jsResponse.setResponseData(locationbean);
                    webView.sendResponse(jsResponse);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            jsResponse.setMethod("fail");
            jsResponse.setMsg("处理异常-" + e.getMessage());
            webView.sendResponse(jsResponse);
        }
    }

    public void toSysSetting(Context context, BridgeWebView webView, String data, JSResponse jsResponse) {
        Log.i(TAG, "toSysSetting");
        Activity act = CDApplication.getIntance().getAppManager().currentActivity();
        if (act != null) {
            // The reply is sent only after the settings page is requested, and only when a current
            // activity exists.
            PermissionPageManagement.goToSetting(act);
            jsResponse.setMsg("成功");
            webView.sendResponse(jsResponse);
        }
    }
}
