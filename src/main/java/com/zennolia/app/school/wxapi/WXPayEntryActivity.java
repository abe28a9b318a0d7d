/*
 * Receives WeChat Pay results. iniView creates an IWXAPI and hands it the launching intent, and
 * onNewIntent does the same for later intents, so the SDK calls back onReq or onResp here. onResp
 * shows the mapped status text, posts a PayResult event on the default EventBus for subscribers,
 * and then closes the screen without animation. onReq only logs the extInfo of show-message
 * requests.
 */
package com.zennolia.app.school.wxapi;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.modules.pay.PayResult;
import com.zennolia.app.school.util.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;

/**
 * 微信支付回调页面
 */
@ContentView(R.layout.pay_result)
public class WXPayEntryActivity extends NewBaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    private static final String TAG = "WXPayEntry";

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, "WXPayEntryActivity, req = " + baseReq.toString());
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && baseReq instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage mediaMessage = showReq.message;
            SchoolUtils.Log("extInfo:" + mediaMessage.messageExt);
        }

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "onPayFinish, errCode = " + resp.errCode);
        UiUtils.showToast(this, SchoolUtils.WXPayCodeStr(resp.errCode));
        // The event and the toast both use the SchoolUtils.WXPayCodeStr text for the same errCode.
        EventBus.getDefault().post(new PayResult(resp.errCode, SchoolUtils.WXPayCodeStr(resp.errCode)));
        finish();
        // Passing 0 for both animations removes the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before the SDK parses it.
        setIntent(intent);
        // api is assigned in iniView, so this relies on iniView having run first.
        api.handleIntent(intent, this);
    }

    @Override
    public void iniView() {
        api = WXAPIFactory.createWXAPI(this, WxPayConfig.APP_ID);
        api.handleIntent(getIntent(), this);
    }
}
