/*
 * Caches the first page of the book list and the latest reading report from the server, and posts
 * reading-time records. loadBookListAndReport requests only what the cache still lacks. report
 * checks and posts one reading session, then reloads the report so the cache and the optional
 * QuanozoDataHolderCallback see fresh numbers. All requests are asynchronous, and failures are
 * only logged, leaving cached values as they were.
 */
package com.zennolia.app.school.modules.quanozo.controller;

import android.content.Context;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.BaseResponse;
import com.zennolia.app.school.modules.quanozo.model.QuanozoListResponse;
import com.zennolia.app.school.modules.quanozo.model.QuanozoReportResponse;
import com.zennolia.app.school.network.engine.XSNetworkEngine;
import com.zennolia.app.school.network.engine.XSNetworkEngineCallback;
import com.zennolia.app.school.util.XSStringUtil;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zhouyou.http.model.HttpParams;

/**
 * Quanozo Data holder.
 * 管理图书列表，阅读报告
 */

public class QuanozoDataHolder {
    private static final String TAG = "QuanozoDataHolder";

    private Context context;

    private XSNetworkEngine networkEngine;

    /**
     * Stays null until the first successful list request; it is never cleared, so once set the
     * list is not fetched again.
     */
    private QuanozoListResponse bookListResponse;

    /**
     * Stays null until a report loads, and goes back to null if a response carries null data,
     * which makes the next loadBookListAndReport ask again.
     */
    private QuanozoReportResponse.QuanozoReportBean reportBean;

    public interface QuanozoDataHolderCallback {
        void onReportUpdate(QuanozoReportResponse.QuanozoReportBean reportBean);
    }

    private QuanozoDataHolderCallback callback;

    public QuanozoDataHolder(Context context) {
        this.context = context;
        networkEngine = new XSNetworkEngine(context);
    }

    public void loadBookListAndReport(String bookCode) {
        // A null check cannot see a request already in flight, so two calls made before the first
        // reply send each request twice.
        if (bookListResponse == null)
            loadBookList();
        if (reportBean == null) {
            loadReport(bookCode);
        }
    }

    public void report(int timelen, int pageno, final String bookCode) {
        // A null or empty book code ends the call silently, with no log and no exception report.
        if (XSStringUtil.isNullOrEmpty(bookCode)) {
            return;
        }
        XSLog.i(TAG, "report bookcode=" + bookCode + ",time=" + timelen + ",page=" + pageno);
        //add exception report.如果值不在(0~24*60*60)范围内，上报至bugly.24*60*60为1天
        if (timelen > 24 * 3600 || timelen <= 0) {
            // Example: timelen 86400 passes, while 86401, 0 or -5 are logged, sent to Bugly under
            // code 150001, and never posted.
            XSLog.e(TAG, "上报的阅读时长超过24h 或者为0和负数");
            XSBugly.reportException(CDApplication.getIntance(), 150001, "上报的阅读时长超过24h 或者为0和负数", "timelen=" + timelen);
            return;
        }
        HttpParams params = new HttpParams();
        // All values go out as strings, and the page number is not range-checked.
        params.put("time", "" + timelen);
        params.put("book_code", bookCode);
        params.put("page", "" + pageno);

        networkEngine.post("hb/book/read", params, false, BaseResponse.class, new XSNetworkEngineCallback() {
            @Override
            public void onSuccess(Object object) {
                XSLog.i(TAG, "report onSuccess");
                // A successful post triggers a fresh report load for the same book, which replaces
                // reportBean and notifies the callback.
                loadReport(bookCode);
            }

            @Override
            public void onFail(int errCode, String desc) {
                XSLog.e(TAG, "report onFail." + desc);
            }
        });
    }

    private void loadBookList() {
        HttpParams params = new HttpParams();
        // Only page 1 with a page size of 15 is ever requested.
        params.put("page", "1");
        params.put("page_size", "15");  // 返回条数
        networkEngine.post("hb/book/list", params, false, QuanozoListResponse.class, new XSNetworkEngineCallback() {
            @Override
            public void onSuccess(Object object) {
                QuanozoListResponse response = (QuanozoListResponse) object;
                onLoadBookListSuccess(response);
            }

            @Override
            public void onFail(int errCode, String desc) {
                XSLog.e(TAG, "loadBookList onFail." + desc);
            }
        });

    }

    private void onLoadBookListSuccess(QuanozoListResponse response) {
        bookListResponse = response;
    }

    private void loadReport(String bookCode) {
        HttpParams params = new HttpParams();
        // Without a book code, the report request still goes out, just with no book_code
        // parameter.
        if (!XSStringUtil.isNullOrEmpty(bookCode)) {
            params.put("book_code", bookCode);
        }
        networkEngine.post("hb/book/report", params, false, QuanozoReportResponse.class, new XSNetworkEngineCallback() {
            @Override
            public void onSuccess(Object object) {
                QuanozoReportResponse response = (QuanozoReportResponse) object;
                onLoadReportSuccess(response);
            }

            @Override
            public void onFail(int errCode, String desc) {
                XSLog.e(TAG, "loadReport onFail." + desc);
            }
        });

    }

    private void onLoadReportSuccess(QuanozoReportResponse response) {
        // The cache is replaced before the callback runs, so getReportBean called inside
        // onReportUpdate already returns the new value.
        reportBean = response.getData();
        if (callback != null) {
            callback.onReportUpdate(reportBean);
        }
    }
    public QuanozoReportResponse.QuanozoReportBean getReportBean() {
        return reportBean;
    }

    public QuanozoListResponse getBookListResponse() {
        return bookListResponse;
    }

    public void setCallback(QuanozoDataHolderCallback callback) {
        this.callback = callback;
    }
}
