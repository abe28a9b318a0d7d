/*
 * Retrofit interface that streams the body of any absolute URL to an RxJava Observable.
 */
package com.zennolia.app.school.network.api.download;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 下载
 */

public interface DownloadService {

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

}
