package com.zennolia.app.school.base.rx;

import com.zennolia.app.school.entity.response.ResponseEntity;
import com.zennolia.app.school.network.ServerException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Transformers that run a request on the IO scheduler, deliver on the main thread and unwrap the
 * server's ResponseEntity: code 200 emits, any other code fails with a ServerException.
 */
public class RxHelper {

    private static final int HTTP_SUCCESS = 200;
    /** The server's code for a third-party account that no user is bound to yet. */
    private static final int THIRD_NOT_BOUND = 4001;

    /**
     * Emits the response's data.
     */
    public static <T> Observable.Transformer<ResponseEntity<T>, T> handleResult() {
        return unwrap(new Func1<ResponseEntity<T>, T>() {
            @Override
            public T call(ResponseEntity<T> response) {
                return response.getData();
            }
        }, false);
    }

    /**
     * Emits the response's msg.
     */
    public static Observable.Transformer<ResponseEntity, String> handleMsgResult() {
        return unwrap(new Func1<ResponseEntity, String>() {
            @Override
            public String call(ResponseEntity response) {
                return response.getMsg();
            }
        }, false);
    }

    /**
     * Emits the response's data as a string.
     */
    public static Observable.Transformer<ResponseEntity, String> handleStrResult() {
        return unwrap(new Func1<ResponseEntity, String>() {
            @Override
            public String call(ResponseEntity response) {
                return response.getData() == null ? "" : String.valueOf(response.getData());
            }
        }, false);
    }

    /**
     * As handleResult; an account not bound yet fails with the message "4001".
     */
    public static <T> Observable.Transformer<ResponseEntity<T>, T> handleThirdLoginResult() {
        return unwrap(new Func1<ResponseEntity<T>, T>() {
            @Override
            public T call(ResponseEntity<T> response) {
                return response.getData();
            }
        }, true);
    }

    private static <R extends ResponseEntity, T> Observable.Transformer<R, T> unwrap(final Func1<R, T> value, final boolean thirdLogin) {
        return new Observable.Transformer<R, T>() {
            @Override
            public Observable<T> call(Observable<R> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<R, Observable<T>>() {
                            @Override
                            public Observable<T> call(R response) {
                                if (response == null) {
                                    return Observable.error(new ServerException(-1, "数据获取失败"));
                                }
                                if (response.getCode() == HTTP_SUCCESS) {
                                    return Observable.just(value.call(response));
                                }
                                if (thirdLogin && response.getCode() == THIRD_NOT_BOUND) {
                                    return Observable.error(new ServerException(THIRD_NOT_BOUND, String.valueOf(THIRD_NOT_BOUND)));
                                }
                                return Observable.error(new ServerException(response.getCode(), response.getMsg()));
                            }
                        });
            }
        };
    }
}
