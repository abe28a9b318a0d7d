/*
 * Shows an advert or report H5 page in a BridgeWebView, with a title bar, an optional share button
 * and a JavaScript bridge. actionAtytoWeb stores the title, url, image and content extras, and
 * iniView reads them back to build the share helper, configure the WebView and load the url. On
 * help pages a delayed Handler message asks the page for its document title and uses it as the
 * share content; older systems instead route that title through a JavaScript alert caught in
 * onJsAlert. PayResult events from EventBus tell the page to re-check payment.
 */
package com.zennolia.app.school.modules.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qiniu.android.utils.StringUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.modules.pay.PayResult;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.share.entity.H5ShareBean;
import com.zennolia.app.school.util.KeyBoardListener;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 广告H5调用界面
 */

@ContentView(R.layout.activity_user_info_h5)
public class AdvertWebAct extends BaseH5Activity {


    @ViewInject(R.id.user_info_webview)
    private BridgeWebView mWebView;

    @ViewInject(R.id.tv_title)
    private TextView mTitleTv;

    @ViewInject(R.id.act_works_detail_more_iv)
    private TextView mMoreTv;

    @ViewInject(R.id.act_works_detail_share)
    public TextView tv_share;


    private IWXAPI api;

    private ShareUtilV1 shareUtil;

    /**
     * The context must be an Activity because it is cast to one for the slide-in transition.
     */
    public static void actionAtytoWeb(Context context, String title, String url, String imgUrl, String content) {
        Intent intent = new Intent(context, AdvertWebAct.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("image_url", imgUrl);
        intent.putExtra("content", content);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Passes the page's share settings to the inherited showShare, which drives tv_share.
     */
    @Override
    public void setBean(H5ShareBean bean) {
        showShare(this, bean, tv_share);
    }

    @Override
    protected void iniView() {
        super.iniView();
        initImmersionBar(false, R.color.white);
        // EventBus throws on a second register of the same subscriber, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        KeyBoardListener.getInstance(this).init();

        // The WeChat API object is handed to the JavaScript interface below so page scripts can
        // reach it.
        api = WXAPIFactory.createWXAPI(AdvertWebAct.this, "YOUR_WECHAT_APP_ID");
        initWebView(mWebView);

        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        mTitleTv.setText(title);
        // Picks the share title from the intent title: the class report gets the user's name plus
        // a suffix, the personal report gets the bare name, the help page gets a fixed name, and
        // anything else gets an empty string; the title extra must not be null.
        String name = title.equals("班级报表") ? CDApplication.getIntance().getUserInfo().getName() + "的班级报表" :
                title.equals("个人报表") ? CDApplication.getIntance().getUserInfo().getName() : title.equals("使用帮助") ? "寻声朗读帮助中心" : "";
        // shareUtil is created only here, so it stays null whenever the more button is hidden;
        // later uses either check for null or sit inside a try.
        if (isShowMoreTv(title) == true) {
            mMoreTv.setVisibility(View.VISIBLE);
            mMoreTv.setOnClickListener(listener());
            shareUtil = new ShareUtilV1(this, "H5",
                    name, url, getIntent().getStringExtra("content"));
            shareUtil.setImageUrl(getIntent().getStringExtra("image_url"));
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        JsInterface ji = new JsInterface(this);
        ji.setApi(api);
        // Page scripts reach the interface under the global name AndroidWebView.
        mWebView.addJavascriptInterface(ji, "AndroidWebView");

        //解决支持videoautoplay
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Asks the page to hide its own header, because the activity shows the title
                // itself.
                mWebView.evaluateJavascript("javascript:hideTitle()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
                // Exceptions are swallowed, for example when shareUtil is null, so page-finish
                // handling still reaches the super call.
                try
                {
                    if (title.equals("使用帮助") == true) {
                        shareUtil.setmQrUrl(url);
                        // Waits one second before the handler asks the page for the help title.
                        handler.sendMessageDelayed(new Message(), 1000);
                    }
                }
                catch (Exception e)
                {

                }

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Below API 26 the URL is loaded in this WebView and the request is consumed; from
                // 26 on, returning false lets the WebView load it itself.
                if (Build.VERSION.SDK_INT < 26) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                } else {
                    return false;
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title1) {
                super.onReceivedTitle(view, title1);
                Log.e("标题", title1);
                // The page's document title replaces the title passed in the intent.
                mTitleTv.setText(title1);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                Log.e("标题s", message);
                // Drops the first and last characters of the alert text, so the 6-character
                // "'Help'" becomes Help; null, empty or one-character messages fall back to the
                // default help title.
                String content = StringUtils.isNullOrEmpty(message) || message.length() < 2 ? "帮助中心" : message.substring(1, message.length() - 1);
                if (shareUtil != null) {
                    shareUtil.setContent(content);
                }
                // Confirming and returning true closes the alert without showing any dialog.
                result.confirm();
                return true;
            }
        });

        mWebView.loadUrl(url);
    }

    private View.OnClickListener listener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        };
    }

    private void share() {
        shareUtil.share();
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed messages so the handler cannot touch the WebView after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        mWebView.loadUrl("about:blank");
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onBack(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Walks back through the WebView history first, and closes the screen only when there is none.
     */
    private void back() {

        if (mWebView.canGoBack()) {
            //返回上一页面
            mWebView.goBack();
        } else {
            //结束界面
            animFinish();
        }
    }

    /**
     * Runs on the main thread because it calls into the WebView; a null event is ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PayResult payResult) {

        if (payResult == null) {
            return;
        }

        payResult();
    }

    private void payResult() {
        // Sends payResult over the bridge, then asks the page to check the payment state.
        activityBridgeResponse(this, "payResult", null);
        // evaluateJavascript exists only from API 19; older systems fall back to a javascript:
        // URL.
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
     * Created during activity construction, so the handler is tied to the main thread's Looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (Build.VERSION.SDK_INT >= 19) {
                mWebView.evaluateJavascript("javascript:getHelpDocTitle()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        // evaluateJavascript returns JSON, so a string result comes back quoted
                        // and trimming one character from each end removes the quotes, turning
                        // "\"Guide\"" into Guide.
                        String content = StringUtils.isNullOrEmpty(s) ? "帮助中心" : s.substring(1, s.length() - 1);
                        shareUtil.setContent(content);
                    }
                });
            } else {
                //机器低于android 4.4的情况,采取其他方式获取title
                mWebView.loadUrl("javascript:alert(getHelpDocTitle())");
            }
        }
    };
}
