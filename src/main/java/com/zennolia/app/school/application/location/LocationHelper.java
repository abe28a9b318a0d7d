/*
 * Runs a high-accuracy AMap location request, keeps each result in preferences and on the
 * application, posts it on RxBus, and on a successful fix sends the coordinates to the member
 * location endpoint. The constructor sets the SDK privacy flags and builds the client with the
 * lazily created option. startLocation attaches this object as listener and starts the client, and
 * onLocationChanged handles each fix. Once the upload returns, with success or error, the client
 * is destroyed and the instance holds no client. objLock guards the client and option fields;
 * onLocationChanged runs without it.
 */
package com.zennolia.app.school.application.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.rxbus.RxBus;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import org.xutils.common.util.LogUtil;

public class LocationHelper implements AMapLocationListener {

    /**
     * Created in the constructor and set to null by destoryLocation; startLocation and
     * onLocationChanged both dereference it, so neither may run after destoryLocation.
     */
    private AMapLocationClient mLocationClient;
    private Context mContext;
    private AMapLocationClientOption mLocationOption;
    private Long mLastLocationTime;

    private Object objLock = new Object(); // 定位同步锁

    /**
     * While false, a successful fix starts an upload; both upload callbacks set it to true and
     * also destroy the client.
     */
    private boolean isUpdate=false;


    public LocationHelper(Context context) throws Exception {
        this.mContext = context;

        synchronized (objLock) {
            if (mLocationClient == null) {
                // The privacy-show and privacy-agree flags are set before the client is built, as
                // the SDK expects; AMapLocationClient's constructor can throw, which is why this
                // constructor declares Exception.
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
        // Builds the option only on first use and then returns the same instance until
        // destoryLocation clears it; GPS first and address lookup make city and city code
        // available on success.
        synchronized (objLock) {
            if (mLocationOption == null) {
                mLocationOption = new AMapLocationClientOption();
                mLocationOption.setGpsFirst(true);
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                mLocationOption.setNeedAddress(true);
            }
            return mLocationOption;
        }
    }

    /**
     * 开始定位
     *
     */
    public void startLocation() {
        synchronized (objLock) {

            Log.d("jw", "开始定位");
            if (mLocationClient.isStarted() == false) {
                Log.d("jw", "开始定位 started...");

                Location cache = CDApplication.getIntance().getPreferenceUtils().getConfig(Location.class);
                long now = System.currentTimeMillis();
                // The listener is attached only when now is later than the cached fix time (the
                // offset is zero); a cache stamped in the future leaves the client started with no
                // listener, because startLocation runs either way.
                if (now > cache.getLocationTime() + 0L) {
                    Log.d("jw","set LocationListener...");
                    mLocationClient.setLocationListener(this);
                }
                Log.d("jw","startLocation...");
                mLocationClient.startLocation();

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
        Log.d("jw","onLocationChanged ..." + aMapLocation);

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

                // A successful fix is saved, set on the application and posted to RxBus
                // subscribers, then the client is stopped before the upload so no further fixes
                // arrive while the request is pending.
                CDApplication.getIntance().getPreferenceUtils().setConfig(location);
                CDApplication.getIntance().setLocation(location);
                RxBus.getDefault().post(location);
                mLocationClient.stopLocation();
                Log.d("jw",isUpdate+"定位成功" + location.toString());


                if(!isUpdate) {
                    CDApplication.getIntance().getUserInfo().setLatitude(aMapLocation.getLatitude() + "");
                    CDApplication.getIntance().getUserInfo().setLongitude(aMapLocation.getLongitude() + "");
                    EasyHttp.post("member/member/updatelocation")
                            .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                            .params("token", CDApplication.getIntance().getUserInfo().getToken())
                            .params("latitude", aMapLocation.getLatitude() + "")
                            .params("longitude", aMapLocation.getLongitude() + "")

                            .execute(new ProgressDialogCallBack<String>(null) {
                                @Override
                                public void onSuccess(String s) {
                                    Log.d("jw","上传经纬度：" + s.toString());
                                    // Success and error both end the same way, so after one upload
                                    // attempt the helper has no client left.
                                    isUpdate=true;
                                    destoryLocation();
                                }

                                @Override
                                public void onError(ApiException e) {
                                    Log.d("jw","上传经纬度失败：" + e.getMessage());
                                    isUpdate=true;
                                    destoryLocation();
                                }
                            });
                }


            } else {
                //定位失败回调信息，设置相关消息

                location.setCity("定位失败");

                // A failure record carries the failure city label, isAuto 0, coordinates 0/0 and
                // the current time, and still overwrites the saved location; the client keeps
                // running in this branch.
                location.setIsAuto(0);

                location.setLatitude(0);

                location.setLongitude(0);

                location.setLocationTime(System.currentTimeMillis());

                RxBus.getDefault().post(location);
                CDApplication.getIntance().getPreferenceUtils().setConfig(location);

                LogUtil.d("AmapErrorlocation Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
            // Reached by both branches, so the application-wide location reflects the latest
            // callback, success or failure; a null argument leaves everything unchanged.
            CDApplication.getIntance().setLocation(location);
        }
    }

}
