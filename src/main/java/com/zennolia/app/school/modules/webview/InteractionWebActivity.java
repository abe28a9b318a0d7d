/*
 * Shows an interactive H5 page in a plain WebView with its own title bar, back and close buttons,
 * and an optional share button. Like the advert screen, it reads its launch extras in iniView,
 * configures the WebView and loads the url. On help pages a delayed Handler message pulls the
 * page's help title into the share name. Back navigation is left to the page: its goBack() script,
 * or any alert text containing end, closes the activity.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.modules.share.ShareUtilV1;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_interaction_web)
public class InteractionWebActivity extends NewBaseActivity {


    @ViewInject(R.id.act_common_webview)
    private WebView mWebView;

    @ViewInject(R.id.act_common_title_tv)
    private TextView mTitleTv;

    @ViewInject(R.id.act_works_detail_more_iv)
    private TextView mMoreTv;

    @ViewInject(R.id.img_back)
    private ImageView backImg;

    @ViewInject(R.id.img_finish)
    private ImageView finishImg;

    private ShareUtilV1 shareUtil;

    /**
     * The context must be an Activity, since it is cast to one for the transition.
     */
    public static void actionAtytoWeb(Context context, String title, String url, String imgUrl, String content) {
        Intent intent = new Intent(context, InteractionWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("image_url", imgUrl);
        intent.putExtra("content", content);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();

        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        mTitleTv.setText(title);
        // Builds the share name from the intent title in the same way as the advert screen, so the
        // title extra must not be null.
        String name = title.equals("班级报表")?CDApplication.getIntance().getUserInfo().getName()+"的班级报表":
                title.equals("个人报表")?CDApplication.getIntance().getUserInfo().getName():title.equals("使用帮助")?"寻声朗读帮助中心" : "";
        // shareUtil exists only when this returns true, and it starts with the chosen name as its
        // content.
        if(isShowMoreTv(title) == true){
            mMoreTv.setVisibility(View.VISIBLE);
            mMoreTv.setOnClickListener(listener());
            shareUtil = new ShareUtilV1(this,"H5",
                    name,url,getIntent().getStringExtra("content"));
            shareUtil.setImageUrl(getIntent().getStringExtra("image_url"));
            shareUtil.setContent(name);
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // The title view is given to the JavaScript interface so page calls can work with it.
        mWebView.addJavascriptInterface(new JsInterface(this,mTitleTv), "AndroidWebView");

        //解决支持videoautoplay
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the page's own header, because the activity draws the title bar.
                mWebView.evaluateJavascript("javascript:hideTitle()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
                // Exceptions here are swallowed so that onPageFinished still reaches its super
                // call.
                try
                {
                    if (title.equals("使用帮助") == true) {
                        shareUtil.setmQrUrl(url);
                        handler.sendMessageDelayed(new Message(), 1000);
                    }
                }
                catch (Exception e)
                {

                }

                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e("标题", title);
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                Log.e("标题s", message);
                // Null or empty text gives the default help title, text shorter than two
                // characters is kept as it is, and anything longer loses its first and last
                // characters, so "[end]" becomes end.
                String content = StringUtils.isNullOrEmpty(message)?"帮助中心":message.length()<2?message:message.substring(1,message.length()-1);
                // Any alert text containing end closes the screen, which lets the page end the
                // activity.
                if (content.contains("end")){
                    animFinish();
                }
                if (shareUtil != null) {
                    shareUtil.setName(content);
                }
                result.confirm();
                return true;
            }
        });

        mWebView.loadUrl(url);
        // The close button finishes the screen at once, skipping the page's goBack logic.
        finishImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Back is handled by the page: its goBack() result is JSON, and the screen closes only if that
     * result contains end. Below API 19, loadUrl returns nothing, so this path cannot close the
     * screen.
     */
    private void back(){
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.evaluateJavascript("javascript:goBack()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (s.contains("end")){
                        animFinish();
                    }
                }
            });
        }else{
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
        // Pending delayed messages are removed before the WebView is blanked and destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        mWebView.loadUrl("about:blank");
        mWebView.destroy();
    }

    /**
     * The admin report title is checked first because it also contains the report word; a title
     * with both returns false, while one with only the report word returns true.
     */
    private boolean isShowMoreTv(String title) {
        if (title.contains("管理报表")) {
            return false;
        } else if (title.contains("使用帮助")) {
            return true;
        } else if (title.contains("报表")) {
            return true;
        } else {
            return false;
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (Build.VERSION.SDK_INT >= 19) {
                mWebView.evaluateJavascript("javascript:getHelpDocTitle()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        // Strips the quotes from the JSON string result, so "\"Guide\"" becomes
                        // Guide, before it is used as the share name.
                        String content = StringUtils.isNullOrEmpty(s)?"帮助中心":s.substring(1,s.length()-1);
                        shareUtil.setName(content);

                    }
                });
            }else{
                //机器低于android 4.4的情况,采取其他方式获取title
                mWebView.loadUrl("javascript:alert(getHelpDocTitle())");
                // Both alerts land in onJsAlert: the first delivers the help title, and the second
                // runs hideTitle and alerts whatever it returns.
                mWebView.loadUrl("javascript:alert(hideTitle())");
            }
        }
    };

}
