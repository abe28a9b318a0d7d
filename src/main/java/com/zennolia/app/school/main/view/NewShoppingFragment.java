/*
 * Shows a shop web page inside a fragment through a BridgeWebView, and sends a logged-out user to
 * the login screen first, running setup again on return. initView builds the page URL from the
 * stored member id and token, then configures the WebView and a broadcast receiver and subscribes
 * to EventBus. The receiver and the EventBus handlers then drive the page: they show a share
 * button from broadcast JSON, step back through page history, push user and device info into the
 * page's JavaScript, and ask the page to check a payment result. Back navigation is passed outward
 * as a "fragment_back2" event once the page has no history left. The receiver and the EventBus
 * subscription are released in onDestroy.
 */
package com.zennolia.app.school.main.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseFragment;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.components.eventbus.ActionBean;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.login.LoginV2Activity;
import com.zennolia.app.school.modules.pay.PayResult;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.share.entity.H5ShareBean;
import com.zennolia.app.school.modules.webview.BaseH5Activity;
import com.zennolia.app.school.modules.webview.JsInterface;
import com.zennolia.app.school.util.DeviceIdUtil;
import com.zennolia.app.school.util.IntenetUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Fields marked ViewInject are bound to the views with those ids in the layout named by
 * ContentView. initView and the WebView callbacks use them without null checks.
 */
@ContentView(R.layout.activity_h5_shopping)
public class NewShoppingFragment extends NewBaseFragment {
    @ViewInject(R.id.back_img)
    private ImageView back_img;
    @ViewInject(R.id.edt_fouce)
    private EditText edt_fouce;
    @ViewInject(R.id.error_layout)
    private LinearLayout error_img;
    @ViewInject(R.id.title_layout)
    private RelativeLayout title_layout;
    @ViewInject(R.id.tv_title)
    private TextView mTitleView;
    @ViewInject(R.id.user_info_webview)
    public BridgeWebView mWebView;
    @ViewInject(R.id.act_works_detail_share)
    public TextView tv_share;
    private final String TAG = NewShoppingFragment.class.getSimpleName();
    /**
     * Created and registered in initWebView on the logged-in path only, so it stays null if the
     * user never logged in; onDestroy unregisters it.
     */
    public h5BroadCastReceiver h5BroadCastReceiver;
    /**
     * Stays empty until initView builds it on the logged-in path; load reuses it for the retry
     * after an error.
     */
    private String mUrl = "";
    /**
     * Must be set before initWebView runs, because that method hands it to the JsInterface; the
     * order of the two calls in initView guarantees this.
     */
    private IWXAPI api;
    private CallBack callBack;
    /**
     * Replaced by a fresh instance on every goH5Share call.
     */
    private ShareUtilV1 shareUtil;
    @Override
    protected void initView() {
        mTitleView.setText("商城");
        mTitleView.setTextColor(Color.BLACK);
        back_img.setVisibility(View.GONE);
        edt_fouce.setVisibility(View.GONE);
        back_img.setImageResource(R.drawable.tool_back);
        // Height is the status bar plus 50dp, with top padding equal to the status bar. For
        // example, a 72 px status bar at density 3 gives 72 + 150 = 222 px, with the title content
        // kept in the lower 150 px.
        title_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SchoolUtils.getStatusBarHeight(getContext()) + UiUtils.dp2px(getContext(), 50)));
        title_layout.setPadding(0, SchoolUtils.getStatusBarHeight(getContext()), 0, 0);
        // When logged out, the login screen opens with request code 6, and onActivityResult calls
        // initView again if login succeeded.
        if (CDApplication.getIntance().getLoginStatus()) {
            //webview
            error_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    load();
                }
            });
            // Dismissed in onPageFinished once the first page has loaded.
            SchoolUtils.showProgressDialog(getContext(), "", true, true);
            // The member id and token sit after the "#", inside the fragment, so the page's
            // client-side routing reads them and they are not sent in the HTTP request.
            mUrl = "https://app2.mall.example//apph5/#/Classify?mid=" + CDApplication.getIntance().getUserInfo().getMemberId() + "&tk=" + CDApplication.getIntance().getUserInfo().getToken();
            api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            initWebView();
            //返回事件
            back_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }
                }
            });
            // initView can run a second time through onActivityResult, and EventBus throws if the
            // same subscriber registers twice, so registration is checked first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            startActivityForResult(new Intent(getContext(), LoginV2Activity.class), 6);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user comes back from login still logged out, nothing is set up and the fragment
        // keeps its empty layout.
        if (requestCode == 6) {
            if (CDApplication.getIntance().getLoginStatus()) {
                initView();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering throws when the receiver is null or was never registered, which is the
        // case when initView took the login path, so the exception is swallowed.
        try {
            getContext().unregisterReceiver(h5BroadCastReceiver);
        } catch (Exception e) {
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ActionBean bean) {
        // Posted from outside when the user presses back; the page gets the first chance to go
        // back, and only when it has no history is "fragment_back2" posted for the outer screen.
        if ("fragment_back1".equals(bean.action)) {
            if (mWebView != null && mWebView.canGoBack()) {//本页面网页能后退
                mWebView.goBack();
            } else {//本页面不能再后退，交给外层处理
                EventBus.getDefault().post(new PubBean("fragment_back2"));
            }
        }
    }
    /**
     * 加载页面
     */
    public void load() {
        // Runs when the error layout is tapped after a main-frame load failure, reversing what
        // onReceivedError hid and showed.
        SchoolUtils.showProgressDialog(getContext(), "", true, true);
        //隐藏错误页，显示webView并重新加载
        error_img.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(mUrl);
    }
    /**
     * 控件屏幕大小适配并加载链接
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setAllowFileAccess(true);
        ws.setSupportZoom(true);
        String original_ua = mWebView.getSettings().getUserAgentString();
        // Appends app-specific text to the default user agent so the page can tell it is running
        // inside the app.
        mWebView.getSettings().setUserAgentString(original_ua + SchoolUtils.getWebViewUA(getContext()));
        JsInterface ji = new JsInterface(getContext());
        ji.setApi(api);
        // The page reaches the JsInterface methods through a global JavaScript object named
        // "AndroidWebView".
        mWebView.addJavascriptInterface(ji, "AndroidWebView");
        // Lets the page start audio or video without a user tap.
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= 21) {
            //5.0以上兼容模式加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        h5BroadCastReceiver = new h5BroadCastReceiver();
        IntentFilter filter10 = new IntentFilter();
        // Exactly the three actions handled in h5BroadCastReceiver.onReceive.
        filter10.addAction("FRAGMENT_SET_BEAN");
        filter10.addAction("goBackWebview");
        filter10.addAction("getUserInfo");
        // The exported flag is available from API 33; RECEIVER_NOT_EXPORTED stops other apps from
        // delivering these actions to the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(h5BroadCastReceiver, filter10, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(h5BroadCastReceiver, filter10);
        }
        // The two shouldOverrideUrlLoading overloads share one logic: the String form serves
        // WebViews older than API 21, the request form serves newer ones.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    SchoolUtils.Log("url===" + url);
                    // A tel: link opens the dialer and a zennolia: link goes to Router; returning
                    // true stops the WebView from loading either. Anything else returns false and
                    // loads normally. If starting the dialer throws, the exception is swallowed
                    // and false is returned, so the WebView attempts the URL itself.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    if (url.startsWith("zennolia:")) {
                        Router.imp(getContext(), url);
                        return true;
                    }
                } catch (Exception e) {
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                SchoolUtils.Log("onPageFinished:" + url);
                // The title back arrow is visible exactly when the page has history to go back to.
                if (view.canGoBack()) {
                    back_img.setVisibility(View.VISIBLE);
                } else {
                    back_img.setVisibility(View.GONE);
                }
                SchoolUtils.stopProgressDialog();
                super.onPageFinished(view, url);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                SchoolUtils.Log("onReceivedError");
                super.onReceivedError(view, request, error);
                // Only a failure of the top-level page swaps in the error layout; failed images or
                // scripts leave the page shown.
                if (request.isForMainFrame()) {
                    error_img.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                if (handler != null) {
                    // Cancelling stops the load of a page with an invalid certificate instead of
                    // proceeding.
                    handler.cancel();
                }
            }

            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    String url = request.getUrl().toString();
                    SchoolUtils.Log("url===" + url);
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    if (url.startsWith("zennolia:")) {
                        Router.imp(getContext(), url);
                        return true;
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
                if (message.contains("end")) {
                }
                // Confirming and returning true marks the alert as handled, so no native dialog is
                // shown and the page's script continues.
                result.confirm();
                return true;
            }
        });
        // First load of the page; later reloads go through load.
        mWebView.loadUrl(mUrl);
    }
    /**
     * 分享
     *
     * @param context
     * @param h5ShareBean
     * @param send_gift
     */
    public void showShare(final Context context, final H5ShareBean h5ShareBean, final TextView send_gift) {
        // The listener is set right away so taps work before the posted Runnable runs on the
        // view's UI thread.
        send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goH5Share(context, h5ShareBean);
            }
        });
        send_gift.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty canShare leaves visibility as it was; "1" shows the button in
                // black, and any other value hides it.
                if (!StringUtils.isNullOrEmpty(h5ShareBean.getCanShare())) {
                    if (h5ShareBean.getCanShare().equals("1")) {
                        send_gift.setVisibility(View.VISIBLE);
                        send_gift.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        send_gift.setVisibility(View.GONE);
                    }
                }
                send_gift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goH5Share(context, h5ShareBean);
                    }
                });
            }
        });
    }
    /**
     * h5分享
     *
     * @param context
     * @param h5ShareBean
     */
    public void goH5Share(Context context, H5ShareBean h5ShareBean) {
        // Title, URL and text come straight from the bean sent by the page; the image URL is set
        // separately before sharing.
        shareUtil = new ShareUtilV1(context, "H5", h5ShareBean.getTitle(), h5ShareBean.getUrl(), h5ShareBean.getContent());
        shareUtil.setImageUrl(h5ShareBean.getImageUrl());
        shareUtil.share();
    }
    class h5BroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SchoolUtils.Log("收到推送通知   " + intent.getAction());
            String action = intent.getAction();
            if (action.equals("FRAGMENT_SET_BEAN")) {
                // The "data" extra holds the JSON text of the share settings, which is parsed into
                // the bean that drives the share button.
                H5ShareBean h5ShareBean = new Gson().fromJson(intent.getStringExtra("data"), H5ShareBean.class);
                showShare(getContext(), h5ShareBean, tv_share);
            } else if ("goBackWebview".equals(action)) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            } else if (action.equals("getUserInfo")) {
                setUserInfoToH5();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PayResult payResult) {
        // Null events are ignored; any non-null result triggers the same check whatever its code.
        if (payResult == null) {
            return;
        }
        SchoolUtils.Log("支付回调" + payResult.code + "=" + payResult.ResultMsg);
        payResult();
    }
    private void payResult() {
        // The result is reported twice: through the activity bridge, then by calling
        // checkPayResult in the page.
        BaseH5Activity.activityBridgeResponse(getContext(), "payResult", null);
        // evaluateJavascript exists from API 19 and its return value is ignored here; older
        // versions run the same call by loading a javascript: URL.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.evaluateJavascript("javascript:checkPayResult()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } else {
            mWebView.loadUrl("javascript:checkPayResult()");
        }
    }
    /**
     * h5-获取用户信息
     */
    private void setUserInfoToH5() {
        // Every value is sent as a string. A null field becomes "null" through string
        // concatenation; for example, a null name is sent as "null".
        JSONObject jo = new JSONObject();
        try {
            UserEntity entity = CDApplication.getIntance().getUserInfo();
            // "true" when the stored token is non-empty, otherwise "false".
            jo.put("is_login", "" + !StringUtils.isNullOrEmpty(entity.getToken()));
            jo.put("member_id", entity.getMemberId() + "");
            jo.put("name", entity.getName() + "");
            jo.put("longitude", "" + entity.getLongitude());
            jo.put("latitude", "" + entity.getLatitude());
            jo.put("sex", entity.getSex() + "");
            jo.put("token", entity.getToken() + "");
            jo.put("avatar", entity.getAvatar() + "");
            // Both flower counts are sent as a fixed "0".
            jo.put("big_flower", "" + 0);
            jo.put("small_flower", "" + 0);
            jo.put("login_account", entity.getLoginAccount() + "");
            jo.put("app_ver", SchoolUtils.getAppVersion());
            jo.put("device_model", Build.BRAND + " " + Build.MODEL);
            jo.put("os_ver", SchoolUtils.getSystemVersion());
            jo.put("device_id", DeviceIdUtil.getDeviceId(getContext()));
            // Carries the same device id as device_id.
            jo.put("mobile_device_id", DeviceIdUtil.getDeviceId(getContext()));
            // 网络状态映射：0 无/其他，1 移动网络，2 wifi，-1 未知
            int temp;
            // Example: a state of 3 falls into the 2/3/4 group and is sent as "1"; a value outside
            // every listed case is sent as "-1".
            switch (IntenetUtil.getNetworkState(getContext())) {
                case 0:
                case 7:
                    temp = 0;
                    break;
                case 1:
                    temp = 2;
                    break;
                case 2:
                case 3:
                case 4:
                    temp = 1;
                    break;
                default:
                    temp = -1;
                    break;
            }
            jo.put("network_status", temp + "");
            SchoolUtils.Log("设置用户信息");
            // JSONObject.quote turns the JSON text into a quoted, escaped JavaScript string
            // literal. The page therefore receives a call like
            // onUserInfoGet("{\"is_login\":\"true\",...}") and must parse the string itself.
            mWebView.loadUrl("javascript:onUserInfoGet(" + JSONObject.quote(jo.toString()) + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
