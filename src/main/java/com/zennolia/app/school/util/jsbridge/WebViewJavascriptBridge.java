/*
 * Package-private contract with three sendToWeb overloads: data alone, data with an
 * OnBridgeCallback, or a handler name followed by varargs data.
 */
package com.zennolia.app.school.util.jsbridge;

interface WebViewJavascriptBridge {

    void sendToWeb(Object data);

    void sendToWeb(Object data, OnBridgeCallback callBack);

    void sendToWeb(String handlerName, Object... data);

}
