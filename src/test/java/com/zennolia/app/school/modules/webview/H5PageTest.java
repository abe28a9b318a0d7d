package com.zennolia.app.school.modules.webview;

import static com.zennolia.app.school.SignedIn.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennolia.app.school.R;
import com.zennolia.app.school.SignedIn;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;
import com.zennolia.app.school.util.jsbridge.bridge.BaseBridge;
import com.zennolia.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** An H5 page: it opens with its title and URL, and the JS bridge ("android") answers the page's calls. */
@RunWith(RobolectricTestRunner.class)
public class H5PageTest {
    private static BackendServer server;
    private UserEntity me;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedIn.start();
    }

    @AfterClass
    public static void stopServer() {
        SignedIn.stop(server);
    }

    @Before
    public void signIn() throws Exception {
        me = SignedIn.signIn(server);
    }

    @After
    public void signOut() {
        SignedIn.signOut();
    }

    @Test
    public void pageOpensWithTitleAndTheBridgeAnswers() {
        String url = server.baseUrl() + "wap/help.html";
        TextPreviewActivity page = open(TextPreviewActivity.class,
                new Intent().putExtra("title", "使用帮助").putExtra("url", url));
        assertEquals("使用帮助", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        BridgeWebView web = page.findViewById(R.id.user_info_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        BaseBridge bridge = (BaseBridge) shadowOf(web).getJavascriptInterface("android");
        bridge.XSNativeMethodMessage("{\"handlerName\":\"user.getUserInfo\",\"callbackId\":\"cb_1\"}");
        JsonObject answer = answer(web);
        assertEquals("cb_1", answer.get("responseId").getAsString());
        assertEquals(String.valueOf(me.getMemberId()), answer.getAsJsonObject("responseData").get("member_id").getAsString());
        assertEquals("true", answer.getAsJsonObject("responseData").get("is_login").getAsString());

        bridge.XSNativeMethodMessage("{\"handlerName\":\"system.checkJsApi\",\"callbackId\":\"cb_2\","
                + "\"params\":{\"methods\":[\"user.getUserInfo\",\"user.noSuchCall\"]}}");
        JsonObject check = answer(web).getAsJsonObject("responseData").getAsJsonObject("checkResult");
        assertTrue(check.get("user.getUserInfo").getAsBoolean());
        assertEquals(false, check.get("user.noSuchCall").getAsBoolean());
    }

    @Test
    public void sharingFromThePageCopiesTheLinkAndAnswersTheCall() {
        TextPreviewActivity page = open(TextPreviewActivity.class,
                new Intent().putExtra("title", "朗读活动").putExtra("url", server.baseUrl() + "wap/event.html"));
        BridgeWebView web = page.findViewById(R.id.user_info_webview);
        BaseBridge bridge = (BaseBridge) shadowOf(web).getJavascriptInterface("android");
        bridge.XSNativeMethodMessage("{\"handlerName\":\"system.toShare\",\"callbackId\":\"cb_4\","
                + "\"params\":{\"msgType\":\"CopyLink\",\"url\":\"https://app.example/wap/event.html\",\"title\":\"朗读活动\"}}");
        JsonObject answer = answer(web);
        assertEquals("cb_4", answer.get("responseId").getAsString());
        assertEquals("success", answer.get("method").getAsString());
        assertEquals("链接已复制", SignedIn.toast());
        android.content.ClipboardManager clip = (android.content.ClipboardManager) page.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("https://app.example/wap/event.html", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void payingFromThePageAnswersUnpaid() {
        TextPreviewActivity page = open(TextPreviewActivity.class,
                new Intent().putExtra("title", "购买课程").putExtra("url", server.baseUrl() + "wap/buy.html"));
        BaseBridge bridge = (BaseBridge) shadowOf((BridgeWebView) page.findViewById(R.id.user_info_webview))
                .getJavascriptInterface("android");
        bridge.XSNativeMethodMessage("{\"handlerName\":\"pay.toAliPay\",\"callbackId\":\"cb_3\","
                + "\"params\":{\"order_str\":\"order_id=5&total=9.90\"}}");
        SignedIn.until(() -> "支付失败4000".equals(SignedIn.toast()));
    }

    /** The last response the bridge handed to the page's WebViewJavascriptBridge. */
    private static JsonObject answer(BridgeWebView web) {
        ShadowLooper.idleMainLooper();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String json = js.substring(js.indexOf("_handleMessageFromNative(") + 25, js.lastIndexOf(");"));
        return JsonParser.parseString(json).getAsJsonObject();
    }
}
