// Stand-in for EasyHttp (com.zhouyou.http): the app's HTTP client configuration and request entry
// points; requests really go out through Retrofit, OkHttp and RxJava 2.
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;

import com.zhouyou.http.api.ApiService;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class EasyHttp {
    private static final EasyHttp INSTANCE = new EasyHttp();
    private static Application context;

    private String baseUrl;
    private int retryCount;
    private long retryDelay;
    private long retryIncreaseDelay;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private OkHttpClient client;
    private Retrofit retrofit;

    private EasyHttp() {
    }

    public static void init(Application app) {
        context = app;
    }

    /**
     * Here this gives null until init has been called, while EasyHttp itself throws an
     * ExceptionInInitializerError when it was never initialized.
     */
    public static Context getContext() {
        return context;
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    public synchronized EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        retrofit = null;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return this;
    }

    public EasyHttp setRetryDelay(long retryDelay) {
        this.retryDelay = Math.max(0, retryDelay);
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(long retryIncreaseDelay) {
        this.retryIncreaseDelay = Math.max(0, retryIncreaseDelay);
        return this;
    }

    /**
     * This setter and the four cache setters below ignore their argument and only return this,
     * whereas EasyHttp builds its disk response cache from these settings.
     */
    public EasyHttp setCacheMode(CacheMode cacheMode) {
        return this;
    }

    public EasyHttp setCacheTime(long cacheTime) {
        return this;
    }

    public EasyHttp setCacheDiskConverter(SerializableDiskConverter converter) {
        return this;
    }

    public EasyHttp setCacheMaxSize(long maxSize) {
        return this;
    }

    public EasyHttp setCacheVersion(int version) {
        return this;
    }

    public synchronized EasyHttp addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        client = null;
        retrofit = null;
        return this;
    }

    /** The absolute URL of a request: an absolute url as it is, a relative one against the base URL. */
    public HttpUrl resolve(String url) throws IOException {
        HttpUrl full = url == null ? null : HttpUrl.parse(url);
        if (full == null && url != null && baseUrl != null) {
            HttpUrl base = HttpUrl.parse(baseUrl);
            full = base == null ? null : base.resolve(url);
        }
        if (full == null) {
            throw new IOException("no valid url for \"" + url + "\" with base url " + baseUrl);
        }
        return full;
    }

    public synchronized ApiService apiService(HttpUrl url) {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS);
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            client = builder.build();
        }
        HttpUrl root = url.resolve("/");
        if (retrofit == null || !retrofit.baseUrl().equals(root)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(root)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(ApiService.class);
    }

    /** Retries a request that failed for lack of a connection, waiting longer each time. */
    public <T> ObservableTransformer<T, T> retry() {
        final int count = retryCount;
        final long delay = retryDelay;
        final long increase = retryIncreaseDelay;
        return upstream -> upstream.retryWhen(errors -> {
            final int[] tries = {0};
            return errors.flatMap(e -> {
                if (e instanceof IOException && tries[0] < count) {
                    return Observable.timer(delay + increase * tries[0]++, TimeUnit.MILLISECONDS);
                }
                return Observable.error(e);
            });
        });
    }
}
