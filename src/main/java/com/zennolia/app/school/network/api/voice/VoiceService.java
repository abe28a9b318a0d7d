/*
 * Declares a Retrofit endpoint that posts a recorded file as a multipart part to the voice upload
 * path, with a Cache-Control header, and emits the server's ResponseEntity as an RxJava
 * Observable.
 */
package com.zennolia.app.school.network.api.voice;

import com.zennolia.app.school.entity.response.ResponseEntity;

import okhttp3.MultipartBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface VoiceService {


    /**
     * 上传文件
     *
     * @param cacheControl 缓存设置
     * @param file         录制文件
     */
    @Multipart
    @POST("voice/default/upload")
    Observable<ResponseEntity> uploadRecord(
            @Header("Cache-Control") String cacheControl,
            @Part MultipartBody.Part file
    );



}
