package com.zennolia.app.school.network;

import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.subsciber.IProgressDialog;

/**
 * 网络请求抽象接口
 */

public interface IRequestManager {


    /**
     * GET请求
     */
    void get(String url, HttpParams requestParams, IProgressDialog progressDialog,IRequestCallback requestCallback,int code);

    /**
     * pos请求
     */
    void pos(String url, HttpParams requestParams, IProgressDialog progressDialog,IRequestCallback requestCallback,int code);

}
