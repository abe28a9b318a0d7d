package com.zennolia.app.school.network.api.task;

import com.zennolia.app.school.entity.response.ResponseEntity;
import com.zennolia.app.school.entity.response.museum.NearestMuseumListResEntity;
import com.zennolia.app.school.entity.response.task.TaskDetailResEntity;
import com.zennolia.app.school.entity.response.task.TaskListResEntity;
import com.zennolia.app.school.modules.record.entity.BGMListResEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface TaskService {


    /**
     * 首页——任务列表
     *
     * @param cacheControl  缓存设置
     * @param page          页码
     * @param keywords      关键字
     */
    @POST("task/default/index")
    @FormUrlEncoded
    Observable<ResponseEntity<TaskListResEntity.DataEntity>> getTaskList(
        @Header("Cache-Control") String cacheControl,
        @Field("page") int page,
        @Field("keywords") String keywords
    );


    /**
     * 首页——任务详情
     *
     * @param cacheControl  缓存设置
     * @param memberId      用户id
     * @param token         token
     * @param page          页码
     * @param taskId        任务id
     */
    @POST("task/default/detail")
    @FormUrlEncoded
    Observable<ResponseEntity<TaskDetailResEntity.DataEntity>> getTaskDetail(
        @Header("Cache-Control") String cacheControl,
        @Field("member_id") int memberId,
        @Field("token") String token,
        @Field("page") int page,
        @Field("task_id") int taskId
    );



    /**
     * 录制页——背景音乐列表
     *
     * @param cacheControl  缓存设置
     * @param page          页码
     * @param memberId      用户id
     * @param token         token
     */
    @POST("task/record/music")
    @FormUrlEncoded
    Observable<ResponseEntity<BGMListResEntity.DataEntity>> getBackgroundMusicLists(
        @Header("Cache-Control") String cacheControl,
        @Field("page") int page,
        @Field("member_id") int memberId,
        @Field("token") String token
    );


    /**
     * 录制页——附近的地点列表
     *
     * @param cacheControl  缓存设置
     * @param memberId      用户id
     * @param token         token
     * @param latitude      地点-纬度
     * @param longitude     地点-经度
     * @param page          页码
     */
    @POST("muse/destination/nearby")
    @FormUrlEncoded
    Observable<ResponseEntity<NearestMuseumListResEntity.DataEntity>> getNearestMuseumList(
        @Header("Cache-Control") String cacheControl,
        @Field("member_id") int memberId,
        @Field("token") String token,
        @Field("latitude") String latitude,
        @Field("longitude") String longitude,
        @Field("page") int page
    );



    /**
     * 录制页——保存录音作品
     *
     * @param cacheControl      缓存设置
     * @param memberId          用户id
     * @param token             token
     * @param worksName         作品名称
     * @param catId             作品目录id
     * @param desc              作品描述信息
     * @param lyricText         歌词文本
     * @param coverImg          封面地址
     * @param videoUrl          文件地址
     */
    @POST("task/record/save")
    @FormUrlEncoded
    Observable<ResponseEntity> saveRecord(
            @Header("Cache-Control") String cacheControl,
            @Field("member_id") int memberId,
            @Field("token") String token,
            @Field("works_name") String worksName,
            @Field("cat_id") int catId,
            @Field("desc") String desc,
            @Field("lyric_text") String lyricText,
            @Field("cover_img") String coverImg,
            @Field("video_url") String videoUrl
    );


}
