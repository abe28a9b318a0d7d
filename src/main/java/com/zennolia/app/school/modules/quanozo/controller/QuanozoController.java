/*
 * Drives the opening of a book in the Ella reader SDK by downloading it, fetching a fresh sign,
 * and then starting the reader, relaying each stage to an IQuanozoControllerCallback.
 * startReadBook stores the book code and read type and starts the download. The download's
 * onFinish asks EllaSignManager for a sign, and this class, registered as that manager's callback,
 * opens the book when the sign arrives. The activity captured at construction serves the download,
 * the sign manager and the reader, and the reader and sign-failure callbacks clear it.
 */
package com.zennolia.app.school.modules.quanozo.controller;

import android.app.Activity;

import com.quanozo.saassdk.EllaReaderApi;
import com.quanozo.saassdk.IDownloadListener;
import com.quanozo.saassdk.data.BookInfo;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.util.bugly.XSLog;

/**
 * 签名 绑定
 * 下载 绑定 并 传递控制界面
 * 打开图书  并 将状态告知控制界面
 */

public class QuanozoController implements EllaSignManager.EllaSignManagerCallback{
    private Activity context;
    private IQuanozoControllerCallback callback;
    private String bookCode;
    private String readType;
    private EllaSignManager signManager;
    private byte downloadMode = 1;
    private static final String TAG = "quanozoController";
    private String readMode="FORMAL_READ";

    public QuanozoController(IQuanozoControllerCallback callback){
        this.callback = callback;
        // The activity in front when the controller is built is the one every later SDK call
        // receives.
        context= CDApplication.getIntance().getAppManager().currentActivity();
        signManager=new EllaSignManager(context);
        signManager.setCallback(this);
    }
    public void startReadBook(String readCode, String readType, String readSign){
        this.bookCode=readCode;
        this.readType=readType;

        // The readSign given here is used only for the download; the reader later gets a sign
        // fetched after the download finishes.
        downloadBook(readCode,readSign);

    }
    private void downloadBook(String bookCode,String readSign){
        EllaReaderApi.getInstance().startDownload(context, bookCode, readSign, new IDownloadListener() {
            @Override
            public void onStart(String bookCode) {
                XSLog.i(TAG,"图书 " + bookCode + " 开始下载");
                if (callback != null) {
                    callback.startDownload();
                }
            }

            @Override
            public void onFinish(String bookCode) {
                XSLog.i(TAG,"下载完成,自动打开图书,bookCode=" + bookCode);
                if(callback!=null) {
                    callback.onDownloadProgress(100f);
                }
                // readType comes from the field set in startReadBook, while the book code is the
                // one the SDK reports back.
                signManager.fetchSign(bookCode,readType);
            }

            @Override
            public void onProgress(String bookCode, float progress) {
                XSLog.i(TAG,"图书 " + bookCode + " 下载" + progress);
                if(callback!=null) {
                    callback.onDownloadProgress(progress);
                }
            }

            @Override
            public void onError(String bookCode, int errCode, String msg) {
                XSLog.e(TAG,"download book onError.errCode=" + errCode + ",msg=" + msg);
                if (callback != null) {
                    callback.onDownloadFail();
                }
            }
        });
    }

    void openBook(String bookCode, String readSign) {
        // readMode is never reassigned, so this flag is always true.
        BookInfo book = new BookInfo(bookCode, readSign, new ReaderUseImpl(bookCode, "FORMAL_READ".equals(readMode)) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                XSLog.i(TAG, "ReaderUseImpl onSuccess");
                if (callback != null) {
                    callback.willBeginRead();
                    // context is nulled only when a callback is set; after that, another
                    // startReadBook on this instance passes a null activity to the SDK.
                    context = null;
                }
            }

            @Override
            public void onError(int errcode, String msg) {
                super.onError(errcode, msg);
                XSLog.e(TAG, "ReaderUseImpl onError.errorcode=" + errcode+",msg="+msg);
                if (callback != null) {
                    callback.onError();
                    context = null;
                }
            }

            @Override
            public void onExit() {
                super.onExit();
                XSLog.i(TAG, "ReaderUseImpl onExit");
                context = null;
            }

        });
        EllaReaderApi.getInstance().startReader(context, book);
    }

    @Override
    public void onFail(String desc) {
        if (callback != null) {
            callback.onFailToFetchSign();
            context=null;
        }
    }

    @Override
    public void onSuccess(String readSign) {
        if (callback != null) {
            callback.onFetchReadSignSuccess();
        }
        // openBook uses the bookCode field stored by startReadBook and runs whether or not a
        // callback is set.
        openBook(bookCode,readSign);
    }
}
