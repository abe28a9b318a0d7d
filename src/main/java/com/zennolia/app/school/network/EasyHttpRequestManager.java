/*
 * Implements IRequestManager on the EasyHttp library through one shared instance. get and pos both
 * hand the raw response string and the caller's code to the caller's IRequestCallback, so one
 * callback can serve several requests and tell them apart by that code. On failure the library's
 * own error handling runs first, and the ApiException is then passed to onFailure.
 */
package com.zennolia.app.school.network;

import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.subsciber.IProgressDialog;

/**
 * EasyHttp实现
 */

public class EasyHttpRequestManager implements IRequestManager {


    /**
     * The holder class is only initialised on the first call, so the instance is created lazily
     * and the JVM's class initialisation makes that creation thread-safe.
     */
    public static EasyHttpRequestManager getInstance(){
        return EasyHttpRequestManager.SingletonHolder.sInstance;
    }

    @Override
    public void get(String url, HttpParams requestParams, IProgressDialog progressDialog, final IRequestCallback requestCallback,final int code) {
        EasyHttp.get(url).params(requestParams).execute(new ProgressDialogCallBack<String>(null, true, true) {
            @Override
            public void onSuccess(String response) {
                requestCallback.onSuccess(response,code);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                requestCallback.onFailure(e);
            }
        });
    }

    @Override
    public void pos(String url, HttpParams requestParams, IProgressDialog progressDialog,final IRequestCallback requestCallback, int code) {
        // pos only forwards to requestWithBody, where the parameters become POST form fields
        // instead of query parameters.
        requestWithBody(url,requestParams,progressDialog,requestCallback,code);
    }

    private void requestWithBody(String url, HttpParams requestParams, IProgressDialog progressDialog, final IRequestCallback requestCallback, final int code) {
        PostRequest postRequest = EasyHttp.post(url).params(requestParams);
        postRequest.execute(new ProgressDialogCallBack<String>(null, true, true) {
            @Override
            public void onSuccess(String response) {
                requestCallback.onSuccess(response,code);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                requestCallback.onFailure(e);
            }
        });
    }

    private static class SingletonHolder{
        private static final EasyHttpRequestManager sInstance = new EasyHttpRequestManager();
    }
}
