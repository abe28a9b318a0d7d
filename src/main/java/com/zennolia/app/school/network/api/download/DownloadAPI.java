/*
 * Gives every response from one OkHttp client a counting body through a network interceptor, so
 * each download made by this instance reports bytes read to the single listener passed to the
 * constructor. All three public download methods take the same path: the request and the map step
 * run on the io scheduler, map copies the body into the target file and closes it, and only the
 * result or error is delivered on the Android main thread. Progress callbacks therefore run off
 * the main thread.
 */
package com.zennolia.app.school.network.api.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Downloads a file by URL into a local file with Retrofit; the bytes read are reported to the
 * DownloadProgressListener as they arrive, and the subscriber learns of the end or the error on
 * the main thread.
 */
public class DownloadAPI {

    /**
     * Connect timeout in seconds; read and write timeouts are left at OkHttp's defaults.
     */
    private static final int DEFAULT_TIMEOUT = 15;

    private final DownloadService downloadService;

    /**
     * The listener is captured by the interceptor, so one instance reports every download it makes
     * to that same listener.
     */
    public DownloadAPI(String baseUrl, final DownloadProgressListener listener) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), listener))
                                .build();
                    }
                })
                .retryOnConnectionFailure(true)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        // No converter factory is added, so the service can only use Retrofit's built-in types
        // such as ResponseBody.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        downloadService = retrofit.create(DownloadService.class);
    }

    public void downloadVoice(String url, File file, Subscriber subscriber) {
        download(url, file, subscriber);
    }

    public void downloadAPK(String url, File file, Subscriber subscriber) {
        download(url, file, subscriber);
    }

    public void downloadVIDEO(String url, File file, Subscriber subscriber) {
        download(url, file, subscriber);
    }

    @SuppressWarnings("unchecked")
    private void download(String url, final File file, Subscriber subscriber) {
        // subscribeOn puts the request and the map step on io; observeOn comes after map, so the
        // file write stays off the main thread and only delivery moves to it.
        downloadService.download(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, File>() {
                    @Override
                    public File call(ResponseBody body) {
                        try {
                            writeFile(body.byteStream(), file);
                        } catch (IOException e) {
                            // Func1 cannot throw a checked IOException, so it is wrapped; RxJava
                            // turns the throw into onError for the subscriber.
                            throw new RuntimeException(e);
                        } finally {
                            // Closed in finally so the response is released whether the write
                            // succeeds or not.
                            body.close();
                        }
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private static void writeFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the folders cannot be made, opening the output below throws, and that reaches the
            // subscriber as onError.
            parent.mkdirs();
        }
        // Overwrites any existing file; if reading fails midway, the bytes already written stay in
        // it.
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    /**
     * Response body that counts the bytes read through it.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadProgressListener listener;
        /**
         * Built on the first source() call and cached, so every caller shares one stream and one
         * running count.
         */
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, DownloadProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            // Is -1 when the length is unknown, and the listener then receives -1 as the total.
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source delegate) {
            return new ForwardingSource(delegate) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // End of stream (-1) adds nothing: reads of 8192, 8192, 500, then -1 report
                    // totals 8192, 16384, 16884 and 16884, with done true only on the last.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (listener != null) {
                        listener.update(totalBytesRead, body.contentLength(), bytesRead == -1);
                    }
                    return bytesRead;
                }
            };
        }
    }
}
