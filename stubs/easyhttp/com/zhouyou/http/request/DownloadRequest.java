// Stand-in for EasyHttp's DownloadRequest (com.zhouyou.http): streams a GET into a file, reporting
// progress and the file's path on the main thread.
package com.zhouyou.http.request;

import android.os.Environment;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.api.ApiService;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    protected Observable<ResponseBody> call(ApiService api, String fullUrl) {
        return api.downloadFile(fullUrl);
    }

    public <T> Disposable execute(final DownloadProgressCallBack<T> callBack) {
        Observable<Object> observable = send().flatMap(body -> Observable.create(emitter -> save(body, emitter)));
        DisposableObserver<Object> observer = new DisposableObserver<Object>() {
            @Override
            protected void onStart() {
                callBack.onStart();
            }

            @Override
            public void onNext(Object o) {
                if (o instanceof long[]) {
                    long[] p = (long[]) o;
                    callBack.update(p[0], p[1], p[0] == p[1]);
                } else {
                    callBack.onComplete((String) o);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(ApiException.handleException(e));
            }

            @Override
            public void onComplete() {
            }
        };
        subscribeOnMain(observable, observer);
        return observer;
    }

    /** Writes the body to the file; emits {read, total} when the percentage grows, then the path. */
    private void save(ResponseBody body, ObservableEmitter<Object> emitter) throws IOException {
        File dir = savePath != null ? new File(savePath)
                : EasyHttp.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String name = saveName;
        if (name == null) {
            HttpUrl full = EasyHttp.getInstance().resolve(url);
            String last = full.pathSegments().get(full.pathSegments().size() - 1);
            name = last.isEmpty() ? "download_" + System.currentTimeMillis() : last;
        }
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, name);
        long total = body.contentLength();
        long read = 0;
        long lastPercent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (emitter.isDisposed()) {
                    out.close();
                    file.delete();
                    return;
                }
                out.write(buffer, 0, n);
                read += n;
                if (total > 0 && read * 100 / total > lastPercent) {
                    lastPercent = read * 100 / total;
                    emitter.onNext(new long[]{read, total});
                }
            }
        } finally {
            body.close();
        }
        if (total <= 0 && read > 0) {
            emitter.onNext(new long[]{read, read});
        }
        emitter.onNext(file.getPath());
        emitter.onComplete();
    }
}
