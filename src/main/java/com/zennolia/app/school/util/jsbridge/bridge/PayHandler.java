/*
 * Starts a WeChat or Alipay payment from page params, then broadcasts a BRIDGE_REQUEST tagged
 * payResult with the callback id so the payment result can be tied to the page request. Empty
 * params and exceptions are answered at once as failures.
 */
package com.zennolia.app.school.util.jsbridge.bridge;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennolia.app.school.modules.pay.AlipayUtil;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;
import com.zennolia.app.school.util.jsbridge.bean.BusinessBean;
import com.zennolia.app.school.util.jsbridge.bean.JSResponse;
import com.zennolia.app.school.wxapi.WXModel;
import com.zennolia.app.school.wxapi.WXUtils;

public class PayHandler {
    /**
     * 微信支付
     */
    public void toWechatPay(Context context, BridgeWebView webView, String params, JSResponse jsResponse) {
        try {
            //参数为空
            if (BaseBridge.paramsError(jsResponse, webView, params)) return;
            // A WeChat API object is created on each call with this app id, and WXUtils.toPay uses
            // it to start the payment described by WXModel.
            IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER");

            Gson gson = new Gson();
            // The params JSON must match WXModel's fields; a parse error jumps to the catch, so no
            // payment starts and no broadcast is sent.
            WXModel wxModel = gson.fromJson(params, WXModel.class);
            // 发起支付吧
            WXUtils.toPay(context, wxapi, wxModel);

            Intent intent = new Intent("BRIDGE_REQUEST");
            if (jsResponse != null) {
                intent.putExtra("callBackId", jsResponse.getResponseId());
            }
            intent.putExtra("bridgeType", BaseBridge.BRIDGE_TYPE_PAY_RESULT);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            jsResponse.setMethod(BaseBridge.RESPONSE_METH_FAIL);
            jsResponse.setMsg("处理异常-" + e.getMessage());
            webView.sendResponse(jsResponse);
        }
    }

    public void toAliPay(Context context, BridgeWebView webView, String params, JSResponse jsResponse) {
        try {
            //参数为空
            if (BaseBridge.paramsError(jsResponse, webView, params)) return;

            Gson gson = new Gson();
            // Only order_str from the params reaches AlipayUtil; any other fields are ignored.
            BusinessBean businessBean = gson.fromJson(params, BusinessBean.class);
            // 发起支付吧
            new AlipayUtil().pay(context, businessBean.getOrder_str());

            // The broadcast comes after the pay call, so an exception while starting payment skips
            // it and the page gets the fail response instead.
            Intent intent = new Intent("BRIDGE_REQUEST");
            if (jsResponse != null) {
                intent.putExtra("callBackId", jsResponse.getResponseId());
            }
            intent.putExtra("bridgeType", BaseBridge.BRIDGE_TYPE_PAY_RESULT);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            jsResponse.setMethod(BaseBridge.RESPONSE_METH_FAIL);
            jsResponse.setMsg("处理异常-" + e.getMessage());
            webView.sendResponse(jsResponse);
        }
    }
}
