package com.zennolia.app.school.network.api.home;

import com.zennolia.app.school.entity.response.ResponseEntity;
import com.zennolia.app.school.entity.response.home.AdListEntity;
import com.zennolia.app.school.entity.response.home.CheckUpdateResEntity;
import com.zennolia.app.school.entity.response.home.CodeEntity;
import com.zennolia.app.school.entity.response.home.HomeIndexResEntity;
import com.zennolia.app.school.entity.response.home.QrCodeResEntity;
import com.zennolia.app.school.entity.response.home.SettingResEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 首页
 */

public interface HomeService {

    /**
     * 获取轮播图数据
     * @param cacheControl 缓存策略
     */
    @POST("home/default/ad")
    Observable<ResponseEntity<AdListEntity>> getAdList(@Header("Cache-Control") String cacheControl);

    /**
     * 获取首页数据
     * @param cacheControl 缓存策略
     */
    @POST("home/default/index")
    @FormUrlEncoded
    Observable<ResponseEntity<HomeIndexResEntity.DataEntity>> getHomeIndex(@Header("Cache-Control") String cacheControl,
                                                                           @Field("member_id") int member_id,
                                                                           @Field("token") String token);

    /**
     * 获取配置信息
     * @param cacheControl 缓存策略
     */
    @POST("home/config/index")
    @FormUrlEncoded
    Observable<ResponseEntity<SettingResEntity.DataEntity>> getConfig(@Header("Cache-Control") String cacheControl,
                                                                       @Field("member_id") int member_id,
                                                                       @Field("token") String token);

    /**
     * 设置配置信息
     * @param cacheControl 缓存策略
     */
    @POST("home/config/setconfig")
    @FormUrlEncoded
    Observable<ResponseEntity> setConfig(@Header("Cache-Control") String cacheControl,
                                         @Field("member_id") int member_id,
                                         @Field("token") String token,
                                         @Field("user_config") String user_config,
                                         @Field("set") String set);

    /**
     * 获取首页热门作品
     */
    @POST("home/default/hot")
    @FormUrlEncoded
    Observable<ResponseEntity> getHotWorks(@Header("Cache-Control") String cacheControl,
                                              @Field("page") int page);

    /**
     * 检测更新
     * @param cacheControl 缓存策略
     * @param version 客户端版本号
     * @param type 操作系统
     * @param mobile_device_id 设备唯一标识
     */
    @POST("home/config/checkupdate")
    @FormUrlEncoded
    Observable<ResponseEntity<CheckUpdateResEntity.DataEntity>> checkUpdate(@Header("Cache-Control") String cacheControl,
                                                                            @Field("version") String version,
                                                                            @Field("type") String type,
                                                                            @Field("mobile_device_id") String mobile_device_id);

    /**
     * 二维码生成
     */
    @POST("home/qrcode/create")
    @FormUrlEncoded
    Observable<ResponseEntity<QrCodeResEntity.DataEntity>> createQrcode(@Header("Cache-Control") String cacheControl,
                                                                        @Field("text") String text);

    /**
     * 转换扫码用户code
     */
    @POST("member/default/decryptusercode")
    @FormUrlEncoded
    Observable<ResponseEntity<CodeEntity>> transformCode(@Header("Cache-Control") String cacheControl,
                                                               @Field("user_code") String user_code,
                                                               @Field("info_code") String info_code);
}
