/*
 * Before each test, signs up a member and registers the test on the default EventBus so that it
 * collects every posted PayResult. After each test, it unregisters again. One test starts
 * WXPayEntryActivity with an intent built like WeChat's payment reply carrying error code -2, then
 * checks the toast, the posted result and that the page finishes. The other test hands
 * WXEntryActivity a shared app link and checks that SplashActivity is started with that link.
 */
package com.zennolia.app.school.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zennolia.app.school.main.SplashActivity;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.modules.pay.PayResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** What WeChat hands back: a payment's answer (the pay result page), and a link shared from the app (the entry page). */
public class WeChatEntryTest extends SchoolTestKit {
    /**
     * Filled by onPay from EventBus posts; the test checks its count and code.
     */
    private final List<PayResult> results = new ArrayList<>();

    @Before
    public void member() throws Exception {
        signUp();
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // The default bus is shared by the whole process, so this instance must leave it, or later
        // tests would still deliver results to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPay(PayResult r) {
        results.add(r);
    }

    @Test
    public void aCancelledPaymentIsReportedUnpaidAndThePageCloses() {
        // -2 is WeChat's code for a payment the user cancelled.
        WXPayEntryActivity page = start(WXPayEntryActivity.class, fromWeChat(-2));
        assertEquals("支付取消", toast());
        // Exactly one result must be posted; a second post would mean the answer was reported
        // twice.
        assertEquals(1, results.size());
        assertEquals(-2, results.get(0).code);
        assertTrue(page.isFinishing());
    }

    /** ShareSDK's handler passes WeChat's "show message" on; with the app not running, it is started with the link. */
    @Test
    public void aLinkOpenedFromWeChatStartsTheAppWithIt() {
        WXEntryActivity entry = org.robolectric.Robolectric.buildActivity(WXEntryActivity.class).create().get();
        WXAppExtendObject link = new WXAppExtendObject();
        // The link is passed on unchanged as the "extInfo" extra of the started activity.
        link.extInfo = "xsapp://app?m=mediacourse/sale&d={\"book_id\":21}";
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = link;
        entry.onShowMessageFromWXReq(message);
        Intent started = shadowOf(entry).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link.extInfo, started.getStringExtra("extInfo"));
    }

    /** The intent WeChat starts the page with after a payment (its open SDK's own message format). */
    private static Intent fromWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        // Writes the response's fields, including errCode, into the extras the page will read.
        resp.toBundle(b);
        // The reply names this app's WeChat app id.
        String content = "weixin://sendresp?appid=" + WxPayConfig.APP_ID;
        return new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_wxapi_command_type", resp.getType())
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"));
    }
}
