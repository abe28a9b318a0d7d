/*
 * Returns the shared EasyHttpRequestManager typed as IRequestManager, so callers depend only on
 * the interface.
 */
package com.zennolia.app.school.network;

/**
 * 网络请求抽象工厂
 */

public class RequestFactory {

    public static IRequestManager getRequestManager(){
        IRequestManager requestManager = EasyHttpRequestManager.getInstance();
        return requestManager;
    }
}
