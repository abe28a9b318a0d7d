/*
 * Builds a WeChat Pay PayReq from a WXModel and the fixed values in WxPayConfig, then sends it
 * through an IWXAPI. If no API is passed, both overloads create one. The four-argument overload
 * also feeds the activity's intent to the given handler, so its Context must be an Activity.
 */
package com.zennolia.app.school.wxapi;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXUtils {

    public static void toPay(Context activity, IWXAPI api, WXModel wxModel, IWXAPIEventHandler handler) {
        // A null model sends nothing and gives the caller no signal.
        if (wxModel == null) return;
        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity, WxPayConfig.APP_ID);
            // Casting a Context that is not an Activity throws ClassCastException here.
            api.handleIntent(((Activity) activity).getIntent(), handler);
        }
        PayReq request = new PayReq();
        request.appId = WxPayConfig.APP_ID;
        request.partnerId = wxModel.partnerid;
        request.prepayId = wxModel.prepayid;
        request.nonceStr = wxModel.nonceStr;
        request.timeStamp = wxModel.timeStamp;
        request.packageValue = WxPayConfig.PACKAGE_VALUE;
        request.sign = wxModel.paySign;
        api.sendReq(request);
    }

    public static void toPay(Context activity, IWXAPI api, WXModel wxModel) {
        if (wxModel == null) return;
        if (api == null) {
            // The new api exists only inside this call; the caller's reference stays null.
            api = WXAPIFactory.createWXAPI(activity, WxPayConfig.APP_ID);
        }
        PayReq request = new PayReq();
        request.appId = WxPayConfig.APP_ID;
        request.partnerId = wxModel.partnerid;
        request.prepayId = wxModel.prepayid;
        request.nonceStr = wxModel.nonceStr;
        request.timeStamp = wxModel.timeStamp;
        request.packageValue = WxPayConfig.PACKAGE_VALUE;
        request.sign = wxModel.paySign;
        api.sendReq(request);
    }
}
