package com.zennolia.app.school.application.location;

import com.amap.api.location.AMapLocation;

/**
 * LocationUpdater passes a null location whenever success is false.
 */
public interface ILocationUpdateCallback {

    /**
     * 最终位置更新回来调用方法
     * @param success 是否定位成功
     * @param isFinal 是否是最终的定位结果
     * @param errorInfo 错误信息
     * @param aMapLocation 位置信息
     */
    void onLoactionUpdate(boolean success,boolean isFinal,String errorInfo,AMapLocation aMapLocation);
}
