/*
 * Shows a web page inside the app with a fixed title, and lets page script call back into the
 * activity. The static launcher packs title, URL, share image, share text and member id into the
 * intent, and iniView reads them back. iniView builds the share helper from those extras,
 * configures the WebView and loads the URL. Page alerts become share text or a close request
 * rather than dialogs, and onDestroy tears the WebView down.
 */
package com.zennolia.app.school.modules.readtutor;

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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.webview.JsInterface;
import com.zennolia.app.school.network.Backend;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_common_webview)
public class ExampleReaderWebView extends NewBaseActivity {
    private ShareUtilV1 shareUtil;
    private String member_id;

    /**
     * Starts this screen with a slide-in animation. The context must be an Activity, because the
     * cast for overridePendingTransition throws otherwise. The extra keys used here must match the
     * ones iniView reads.
     */
    public static void actionAtytoWeb(Context context, String title, String url, String image_url, String content,String member_id) {
        Intent intent = new Intent(context, ExampleReaderWebView.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("image_url",image_url);
        intent.putExtra("content",content);
        intent.putExtra("MEMBER_ID",member_id);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @ViewInject(R.id.img_back)
    private ImageView backImg;

    @ViewInject(R.id.act_works_detail_more_iv)
    private TextView mMoreTv;
    @ViewInject(R.id.act_common_webview)
    private WebView mWebView;

    @ViewInject(R.id.act_common_title_tv)
    private TextView mTitleTv;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // A missing or empty member id is stored as an empty string, so the field is never null.
        member_id = getIntent().getStringExtra("MEMBER_ID");
        if (StringUtils.isNullOrEmpty(member_id)){
            member_id = "";
        }
        mMoreTv.setVisibility(View.GONE);
        String title = getIntent().getStringExtra("title");
        final String url = getIntent().getStringExtra("url");
        mTitleTv.setText(title);
        mMoreTv.setOnClickListener(listener());
        // The share helper starts with the page URL and the launcher's content text; onJsAlert
        // later replaces that text with what the page sends.
        shareUtil = new ShareUtilV1(this,"H5","",url,getIntent().getStringExtra("content"));
        shareUtil.setImageUrl(getIntent().getStringExtra("image_url"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        JsInterface ji = new JsInterface(this);
        ji.setMemberId(mMemberId);
        // Page script reaches the bridge object under the global name AndroidWebView, and
        // onDestroy removes it by that same name.
        mWebView.addJavascriptInterface(ji, "AndroidWebView");
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true in every case means the WebView never navigates by itself. Links to
            // the app's own host are loaded into this same view, and any other link is dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Backend.isOwnHost(url)) view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String ss) {
                super.onReceivedTitle(view, ss);
                Log.e("标题", ss);
            }

            // Page alerts serve as a message channel. The first and last characters of the message
            // are stripped, so "'abc'" gives abc, and a message shorter than two characters falls
            // back to the default text. Text containing end closes the screen. Either way the text
            // becomes the share content and the alert is confirmed, and returning true stops the
            // WebView from showing its own dialog.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.e("标题s", message);
                String content = "帮助中心";
                if (StringUtils.isNullOrEmpty(message) || message.length() < 2){
                    content = "帮助中心";
                }else {
                    content = message.substring(1,message.length()-1);
                }
                if (content.contains("end")){
                    animFinish();
                }
                shareUtil.setContent(content);
                result.confirm();
                return true;
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void back(){
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.evaluateJavascript("javascript:goBack()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (value.contains("end")){
                        animFinish();
                    }
                }
            });
        } else {
            mWebView.loadUrl("javascript:goBack()");
        }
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
        super.onDestroy();
        // Loading a blank page first stops any running script or media before the bridge is
        // removed and the view destroyed.
        mWebView.loadUrl("about:blank");
        mWebView.removeJavascriptInterface("AndroidWebView");
        mWebView.destroy();
    }

}
