// Stand-in for EasyHttp's request base (com.zhouyou.http): url and parameters of a request, sent
// on an io thread, the body parsed into the callback's type and delivered on the main thread.
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.api.ApiService;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected final HttpParams params = new HttpParams();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R removeParam(String key) {
        params.remove(key);
        return (R) this;
    }

    protected abstract Observable<ResponseBody> call(ApiService api, String fullUrl) throws IOException;

    /** The request as sent: the url resolved at subscription, retried as EasyHttp is configured. */
    protected Observable<ResponseBody> send() {
        return Observable.defer(() -> {
            EasyHttp http = EasyHttp.getInstance();
            okhttp3.HttpUrl full = http.resolve(url);
            return call(http.apiService(full), full.toString());
        }).compose(EasyHttp.getInstance().<ResponseBody>retry());
    }

    public <T> Disposable execute(final ProgressDialogCallBack<T> callBack) {
        final Type type = resultType(callBack);
        final Gson gson = new Gson();
        Observable<T> observable = send().map(body -> {
            try {
                String text = body.string();
                if (type == String.class) {
                    @SuppressWarnings("unchecked") T t = (T) text;
                    return t;
                }
                // The body is parsed straight into T here, whereas EasyHttp by default parses an
                // ApiResult with code, msg and data, delivers its data and fails when the code is
                // not a success.
                T t = gson.fromJson(text, type);
                if (t == null) {
                    throw new com.google.gson.JsonParseException("empty body for " + type);
                }
                return t;
            } finally {
                body.close();
            }
        });
        DisposableObserver<T> observer = new DisposableObserver<T>() {
            @Override
            protected void onStart() {
                callBack.setDisposable(this);
                callBack.onStart();
            }

            @Override
            public void onNext(T t) {
                callBack.onSuccess(t);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(ApiException.handleException(e));
                callBack.dismissDialog();
            }

            @Override
            public void onComplete() {
                callBack.onCompleted();
            }
        };
        subscribeOnMain(observable, observer);
        return observer;
    }

    /** The T of the callback's ProgressDialogCallBack<T>; String when it is not given. */
    private static Type resultType(Object callBack) {
        for (Class<?> c = callBack.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType && ((ParameterizedType) s).getRawType() == ProgressDialogCallBack.class) {
                Type t = ((ParameterizedType) s).getActualTypeArguments()[0];
                return t instanceof Class || t instanceof ParameterizedType ? t : String.class;
            }
        }
        return String.class;
    }

    /**
     * Sends from an io thread and calls back on the main thread, where onStart runs too. Each request is logged
     * (tag EasyHttp) when sent and when settled: answered, failed or cancelled.
     */
    protected static <T> void subscribeOnMain(Observable<T> observable, final Observer<T> observer) {
        Log.i("EasyHttp", "sent");
        final Observable<T> o = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> Log.i("EasyHttp", "settled"));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            o.subscribe(observer);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> o.subscribe(observer));
        }
    }
}
