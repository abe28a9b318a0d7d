/*
 * Performs a single battery-saving AMap location request and reports the outcome through an
 * ILocationUpdateCallback rather than RxBus. startLocation stores the callback and starts the
 * client; onLocationChanged saves the result in preferences and on the application, calls back,
 * then stops the client. Because the client is only stopped, startLocation can be called again,
 * while destoryLocation ends the instance. objLock guards the client and option, and the callback
 * field is shared between startLocation and the SDK listener.
 */
package com.zennolia.app.school.application.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zennolia.app.school.application.CDApplication;

import org.xutils.common.util.LogUtil;

public class LocationUpdater implements AMapLocationListener {

    private AMapLocationClient mLocationClient;
    private Context mContext;
    private AMapLocationClientOption mLocationOption;
    private Long mLastLocationTime;
    private final String TAG="LocationUpdater";
    private ILocationUpdateCallback callback;

    private Object objLock = new Object(); // 定位同步锁



    public LocationUpdater(Context context) throws Exception {
        this.mContext = context;

        synchronized (objLock) {
            if (mLocationClient == null) {
                AMapLocationClient.updatePrivacyShow(context,true,true);
                AMapLocationClient.updatePrivacyAgree(context,true);
                mLocationClient = new AMapLocationClient(context);
                //初始化定位参数
                mLocationClient.setLocationOption(getLocationOption());
            }
        }
    }

    /**
     * 默认的定位参数
     *
     * @return
     */
    private AMapLocationClientOption getLocationOption() {
        synchronized (objLock) {
            if (mLocationOption == null) {
                mLocationOption = new AMapLocationClientOption();
                mLocationOption.setGpsFirst(true);
                // With once-location set, the SDK delivers one result per start; the location
                // cache lets it answer from a recent cached fix.
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                mLocationOption.setNeedAddress(true);
                mLocationOption.setOnceLocation(true);

                mLocationOption.setSensorEnable(true);
                mLocationOption.setLocationCacheEnable(true);
            }
            return mLocationOption;
        }
    }

    /**
     * 开始定位
     *
     */
    public void startLocation(ILocationUpdateCallback updateCallback) {
        synchronized (objLock) {

            Log.i(TAG, "开始定位");
            // The callback is replaced before the started check, so a call made while a request is
            // pending both receives the busy message and takes over the pending result.
            callback=updateCallback;
            if (!mLocationClient.isStarted() ) {
                Log.i(TAG, "开始定位 started...");

                Location cache = CDApplication.getIntance().getPreferenceUtils().getConfig(Location.class);
                long now = System.currentTimeMillis();
                // As in LocationHelper, the listener is attached only when the cached fix time is
                // in the past; the client starts either way.
                if (now > cache.getLocationTime() + 0L) {
                    Log.i(TAG,"set LocationListener...");
                    mLocationClient.setLocationListener(this);
                }
                Log.i(TAG,"startLocation...");
                mLocationClient.startLocation();
            }else{
                // A busy client is reported as not successful and not final, with no location.
                updateCallback.onLoactionUpdate(false,false,"已经发起位置更新，请稍后再试!",null);
            }
        }

    }

    /**
     * 销毁定位
     *
     */
    public void destoryLocation() {
        synchronized (objLock) {
            if (null != mLocationClient) {
                mLocationClient.onDestroy();
                mLocationClient = null;
                mLocationOption = null;
            }

        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.d("jw","onLocationChanged ..." + aMapLocation+",errcode="+(aMapLocation != null ? aMapLocation.getErrorCode() : ""));

        Location location = new Location();
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                location.setCity(aMapLocation.getCity());
                location.setCityCode(aMapLocation.getCityCode());
                location.setLatitude(aMapLocation.getLatitude());
                location.setLongitude(aMapLocation.getLongitude());
                location.setLocationTime(System.currentTimeMillis());
                location.setIsAuto(1);

                CDApplication.getIntance().getPreferenceUtils().setConfig(location);
                CDApplication.getIntance().setLocation(location);

                Log.i("LocationUpdater","定位成功" + location.toString());
                // Success is always reported as final and passes the raw SDK location, not the
                // saved Location.
                callback.onLoactionUpdate(true,true,"",aMapLocation);
            } else {
                //定位失败回调信息，设置相关消息

                boolean noPermission=aMapLocation.getErrorCode()==12;
                location.setCity("定位失败");

                location.setIsAuto(0);

                location.setLatitude(0);

                location.setLongitude(0);

                location.setLocationTime(System.currentTimeMillis());

                // A failure is saved to preferences but, unlike LocationHelper, not posted on
                // RxBus.
                CDApplication.getIntance().getPreferenceUtils().setConfig(location);

                LogUtil.d("AmapErrorlocation Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
               // isFinal is false only for error code 12, which the code treats as missing
               // permission: code 12 gives (false, false, message, null), any other nonzero code
               // gives (false, true, message, null).
               callback.onLoactionUpdate(false,!noPermission,"更新定位失败:"+aMapLocation.getErrorInfo(),null);
            }
            CDApplication.getIntance().setLocation(location);
            // Stopping after every callback, success or failure, keeps each start to one result
            // and leaves the client ready for the next startLocation.
            mLocationClient.stopLocation();
        }

    }

}
