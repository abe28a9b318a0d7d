// Page side of the app's JS bridge (BridgeWebView / BaseBridge).
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var callbacks = {};
    var handlers = {};
    var uid = 0;

    // Calls the app: handlerName is "module.method"; callback gets every reply to this call.
    function callHandler(handlerName, params, callback) {
        if (typeof params === 'function') {
            callback = params;
            params = null;
        }
        var callbackId = '';
        if (callback) {
            callbackId = 'cb_' + (++uid) + '_' + new Date().getTime();
            callbacks[callbackId] = callback;
        }
        window.android.XSNativeMethodMessage(JSON.stringify({
            handlerName: handlerName,
            params: params,
            callbackId: callbackId
        }));
    }

    function registerHandler(name, handler) {
        handlers[name] = handler;
    }

    // Replies keep their callback, since listeners are answered more than once.
    function _handleMessageFromNative(message) {
        var msg = typeof message === 'string' ? JSON.parse(message) : message;
        if (msg.responseId) {
            var callback = callbacks[msg.responseId];
            if (callback) {
                callback(msg);
            }
            return;
        }
        var handler = handlers[msg.handlerName] || handlers['default'];
        var respond = function (data) {
            if (msg.callbackId) {
                window.android.response(typeof data === 'string' ? data : JSON.stringify(data), msg.callbackId);
            }
        };
        if (handler) {
            handler(msg.data, respond);
        }
    }

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        registerHandler: registerHandler,
        _handleMessageFromNative: _handleMessageFromNative
    };
    var event = document.createEvent('Events');
    event.initEvent('WebViewJavascriptBridgeReady', false, false);
    event.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(event);
})();
