/*
 * Requests a reading signature for a book from the "hb/book/sign" endpoint and passes it to one
 * registered callback as JSON text. setCallback must come before fetchSign, because each result
 * path checks for a null callback and silently drops the outcome if none is set.
 */
package com.zennolia.app.school.modules.quanozo.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.zennolia.app.school.modules.quanozo.model.QuanozoSignResponse;
import com.zennolia.app.school.network.engine.XSNetworkEngine;
import com.zennolia.app.school.network.engine.XSNetworkEngineCallback;
import com.zennolia.app.school.util.XSStringUtil;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zhouyou.http.model.HttpParams;

/**
 * Quanozo sign manager
 */

public class EllaSignManager{
    private Context context;
    private XSNetworkEngine networkEngine;
    private static final String TAG = "EllaSignManager";
    private EllaSignManagerCallback callback;

    public interface EllaSignManagerCallback{
        void onSuccess(String sign);
        void onFail(String desc);
    }

    public EllaSignManager(Context context) {
        this.context = context;
        networkEngine = new XSNetworkEngine(context);
    }

    public void setCallback(EllaSignManagerCallback callback){
        this.callback = callback;
    }

    /**
     *
     * @param readCode 绘本代码
     * @param readType
     */
    public void fetchSign(String readCode, String readType) {
        // A null or empty book code fails at once with a fixed message and sends no request;
        // readType is passed on unchecked.
        if (XSStringUtil.isNullOrEmpty(readCode)) {
            if (callback != null) {
                callback.onFail("参数异常");
            }
            return;
        }
        HttpParams params = new HttpParams();
        params.put("book_code", readCode);
        params.put("read_type", readType);
        // The reply is parsed into QuanozoSignResponse and handed to onFetchSignSuccess; on
        // failure only the description reaches the callback, and errCode is dropped.
        networkEngine.post("hb/book/sign", params, true, QuanozoSignResponse.class, new XSNetworkEngineCallback() {
            @Override
            public void onSuccess(Object object) {
                QuanozoSignResponse response = (QuanozoSignResponse) object;
                onFetchSignSuccess(response);
            }

            @Override
            public void onFail(int errCode, String desc) {
                XSLog.e(TAG, "fetchSign onFail." + desc);
                if (callback != null) {
                    callback.onFail(desc);
                }
            }
        });
    }

    private void onFetchSignSuccess(QuanozoSignResponse response) {
        Gson gson=new Gson();
        if (callback != null) {
            // The sign is the response's data part re-serialized with Gson, not a raw field; if
            // getData() returns null, the callback receives the text "null".
            String readSign = gson.toJson(response.getData());
            callback.onSuccess(readSign);
        }
    }
}
