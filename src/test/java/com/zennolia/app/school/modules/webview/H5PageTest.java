/*
 * Opens TextPreviewActivity on pages from the test server and calls its JavaScript bridges
 * directly from Java, the way the page's script would. Most tests take the interface the WebView
 * registered as "android" and pass it a JSON message with a handlerName, a callbackId and optional
 * params. The answer helper then reads the last JavaScript evaluated on the WebView and cuts it
 * down to the JSON handed to the page, whose responseId echoes the callbackId. Sharing tests check
 * the clipboard, the share dialog's grid and the intent sent to WeChat. The picker test uses the
 * separate "AndroidWebView" interface and walks the permission request through by hand.
 */
package com.zennolia.app.school.modules.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.components.selectVideo.activity.PickerActivity;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.share.ShareDialog;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;
import com.zennolia.app.school.util.jsbridge.bridge.BaseBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** An H5 page: it opens with its title and URL, and the JS bridge ("android") answers the page's calls. */
public class H5PageTest extends SchoolTestKit {
    @Test
    public void pageOpensWithTitleAndTheBridgeAnswers() throws Exception {
        UserEntity me = signUp();
        // server.baseUrl() makes the loaded URL one the test server answers, and lets the
        // assertion below compare it in full.
        String url = server.baseUrl() + "wap/help.html";
        TextPreviewActivity page = page("使用帮助", url);
        assertEquals("使用帮助", text(page, R.id.tv_title));
        BridgeWebView web = page.findViewById(R.id.user_info_webview);
        // The page loads exactly the url extra it was started with.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The bridge object is the one the WebView registered under "android"; calling it here
        // stands in for the page's script.
        BaseBridge bridge = (BaseBridge) shadowOf(web).getJavascriptInterface("android");
        // user.getUserInfo takes no params. The reply carries cb_1 back as responseId and the
        // signed-up member in responseData.
        bridge.XSNativeMethodMessage("{\"handlerName\":\"user.getUserInfo\",\"callbackId\":\"cb_1\"}");
        JsonObject answer = answer(web);
        assertEquals("cb_1", answer.get("responseId").getAsString());
        assertEquals(String.valueOf(me.getMemberId()), answer.getAsJsonObject("responseData").get("member_id").getAsString());
        // is_login is checked as the string "true", which is how the reply's JSON presents it.
        assertEquals("true", answer.getAsJsonObject("responseData").get("is_login").getAsString());

        // checkJsApi answers each name in methods with whether the bridge has a handler for it.
        bridge.XSNativeMethodMessage("{\"handlerName\":\"system.checkJsApi\",\"callbackId\":\"cb_2\","
                + "\"params\":{\"methods\":[\"user.getUserInfo\",\"user.noSuchCall\"]}}");
        JsonObject check = answer(web).getAsJsonObject("responseData").getAsJsonObject("checkResult");
        assertTrue(check.get("user.getUserInfo").getAsBoolean());
        // A name with no handler, such as user.noSuchCall, is present in checkResult with false;
        // it is not left out.
        assertEquals(false, check.get("user.noSuchCall").getAsBoolean());
    }

    @Test
    public void sharingFromThePageCopiesTheLinkAndAnswersTheCall() throws Exception {
        signUp();
        TextPreviewActivity page = page("朗读活动", server.baseUrl() + "wap/event.html");
        BridgeWebView web = page.findViewById(R.id.user_info_webview);
        BaseBridge bridge = (BaseBridge) shadowOf(web).getJavascriptInterface("android");
        // With msgType CopyLink, toShare copies the url param to the clipboard and shows 链接已复制,
        // with no dialog in between.
        bridge.XSNativeMethodMessage("{\"handlerName\":\"system.toShare\",\"callbackId\":\"cb_4\","
                + "\"params\":{\"msgType\":\"CopyLink\",\"url\":\"https://app.example/wap/event.html\",\"title\":\"朗读活动\"}}");
        JsonObject answer = answer(web);
        assertEquals("cb_4", answer.get("responseId").getAsString());
        // The reply names the outcome in its method field ("success"), alongside the echoed
        // responseId.
        assertEquals("success", answer.get("method").getAsString());
        assertEquals("链接已复制", toast());
        android.content.ClipboardManager clip = (android.content.ClipboardManager) page.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clipboard holds exactly the url param, with nothing added to it.
        assertEquals("https://app.example/wap/event.html", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The page's share button offers the targets the page names, each with its word; 复制链接 copies the link. */
    @Test
    public void thePagesShareButtonOffersTheLinkToCopy() throws Exception {
        signUp();
        TextPreviewActivity page = page("朗读活动", server.baseUrl() + "wap/event.html");
        BridgeWebView web = page.findViewById(R.id.user_info_webview);
        BaseBridge bridge = (BaseBridge) shadowOf(web).getJavascriptInterface("android");
        // canShare opens no panel. It tells the page's share button which targets to offer, in the
        // order msgTypes lists them.
        bridge.XSNativeMethodMessage("{\"handlerName\":\"system.canShare\",\"callbackId\":\"cb_6\",\"params\":{\"canShare\":\"1\","
                + "\"msgTypes\":\"WechatSession,CopyLink\",\"url\":\"https://app.example/wap/event.html\",\"title\":\"朗读活动\"}}");
        // The answer is read only so the looper runs and the call is handled before the button is
        // tapped.
        answer(web);
        click(page, R.id.act_works_detail_share);
        // dialogWith finds the open dialog that contains the share grid.
        android.widget.GridView grid = dialogWith(R.id.gv_share).findViewById(R.id.gv_share);
        // Item 1 is CopyLink because msgTypes named WechatSession first. Each grid item is a map
        // whose SHAREITEM_TEXT entry is the word shown.
        assertEquals("复制链接", ((java.util.Map<?, ?>) grid.getAdapter().getItem(1)).get(ShareDialog.SHAREITEM_TEXT));
        // Tapping position 1 copies the link, just as toShare did above.
        grid.performItemClick(null, 1, 1);
        assertEquals("链接已复制", toast());
        android.content.ClipboardManager clip = (android.content.ClipboardManager) page.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("https://app.example/wap/event.html", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The page's share panel for its mini program: 微信 sends WeChat the mini program the page names. */
    @Test
    public void theMiniProgramSharedToWeChatIsThePages() throws Exception {
        signUp();
        TextPreviewActivity page = page("朗读活动", server.baseUrl() + "wap/event.html");
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo(); // WeChat on the phone
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new android.content.pm.ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new android.os.Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x26060000);
        // The package must be installed before the panel is shown, so the WeChat share can find
        // it.
        shadowOf(page.getPackageManager()).installPackage(wechat);
        BridgeWebView web = page.findViewById(R.id.user_info_webview);
        BaseBridge bridge = (BaseBridge) shadowOf(web).getJavascriptInterface("android");
        // Unlike canShare, showSharePanel opens the panel at once. contentType miniprogram makes
        // the share carry the miniProgram fields.
        bridge.XSNativeMethodMessage("{\"handlerName\":\"system.showSharePanel\",\"callbackId\":\"cb_7\",\"params\":{"
                + "\"contentType\":\"miniprogram\",\"msgTypes\":\"WechatSession\",\"title\":\"朗读活动\","
                + "\"url\":\"https://app.example/wap/event.html\",\"miniProgramPath\":\"pages/event/index?id=1\","
                + "\"miniProgramUsername\":\"gh_0a1b2c3d4e5f\"}}");
        answer(web);
        android.widget.GridView grid = dialogWith(R.id.gv_share).findViewById(R.id.gv_share);
        // Position 0 is the only target, WechatSession.
        grid.performItemClick(null, 0, 0);
        android.content.Intent sent = nextStarted();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The intent goes to the WeChat package, and the page's miniProgramUsername arrives with
        // "@app" added to it.
        assertEquals("gh_0a1b2c3d4e5f@app", sent.getStringExtra("_wxminiprogram_username"));
    }

    /** The page's submitFromWeb call is answered with the reply's data where the page reads it (responseData). */
    @Test
    public void submitFromWebAnswersWithItsData() throws Exception {
        signUp();
        TextPreviewActivity page = page("使用帮助", server.baseUrl() + "wap/help.html");
        BridgeWebView web = page.findViewById(R.id.user_info_webview);
        BaseBridge bridge = (BaseBridge) shadowOf(web).getJavascriptInterface("android");
        // submitFromWeb takes the JSON and the callback id as two arguments, not one message. Its
        // reply still comes back through _handleMessageFromNative.
        bridge.submitFromWeb("{\"name\":\"朗读\"}", "cb_5");
        JsonObject answer = answer(web);
        assertEquals("cb_5", answer.get("responseId").getAsString());
        // responseData here is a plain string, the reply's data as received, not an object.
        assertEquals("submitFromWeb response", answer.get("responseData").getAsString());
    }

    /** The page asks for a video: storage is asked for first, then the picker opens; leaving it picks nothing. */
    @Test
    public void thePageOpensTheVideoPickerOnceStorageIsAllowed() throws Exception {
        signUp();
        TextPreviewActivity page = page("交作业", server.baseUrl() + "wap/help.html");
        BridgeWebView web = page.findViewById(R.id.user_info_webview);
        // The video call lives on a second interface, registered as "AndroidWebView".
        JsInterface js = (JsInterface) shadowOf(web).getJavascriptInterface("AndroidWebView");
        js.startRecordVideo("{\"type\":2}");
        // The looper runs so the permission dialog is shown before its button is tapped.
        ShadowLooper.idleMainLooper();
        dialogClick(R.id.positive); // 必要权限未开启: 立即开启
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        shadowOf(page.getApplication()).grantPermissions(asked.requestedPermissions);
        // new int[n] is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // The picker must be started for a result, so the page can receive the picked video.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull("the picker", picker);
        assertEquals(new ComponentName(page, PickerActivity.class), picker.intent.getComponent());

        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves the page open.
        assertFalse(page.isFinishing());
    }

    /** The page as the app opens a link, with its title. */
    private static TextPreviewActivity page(String title, String url) {
        // The title and url extras are what the page shows and loads.
        return start(TextPreviewActivity.class, intent(TextPreviewActivity.class, "title", title, "url", url));
    }

    /** The last response the bridge handed to the page's WebViewJavascriptBridge. */
    private static JsonObject answer(BridgeWebView web) {
        // The looper runs so the bridge's posted evaluateJavascript call has happened before it is
        // read.
        ShadowLooper.idleMainLooper();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // "_handleMessageFromNative(" is 25 characters long. For a call such as
        // WebViewJavascriptBridge._handleMessageFromNative({...}); this keeps the text between
        // that opening parenthesis and the last ");", which is the JSON object.
        String json = js.substring(js.indexOf("_handleMessageFromNative(") + 25, js.lastIndexOf(");"));
        return JsonParser.parseString(json).getAsJsonObject();
    }
}
