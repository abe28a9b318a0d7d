/*
 * iniView reads the title and url extras, shows the title, and wires the back button. It enables
 * JavaScript and DOM storage, keeps link navigation inside the WebView, and loads the url through
 * Backend.url. Back steps through the page history before finishing, and onDestroy destroys the
 * WebView.
 */
package com.zennolia.app.school.components;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.network.Backend;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows the web page of the "url" extra under the "title" extra, e.g. the user agreement.
 */
@ContentView(R.layout.activity_interaction_web)
public class WebActivity extends NewBaseActivity {

    @ViewInject(R.id.act_common_webview)
    private WebView mWebView;

    @ViewInject(R.id.act_common_title_tv)
    private TextView mTitleTv;

    @ViewInject(R.id.img_back)
    private ImageView backImg;

    @Override
    protected void iniView() {
        super.iniView();
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // A missing title shows as empty until the page's own title fills it in below.
        mTitleTv.setText(title == null ? "" : title);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load in this WebView instead of opening another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // The page title replaces the header only when no title extra was given.
                if (title == null || title.isEmpty()) {
                    mTitleTv.setText(pageTitle);
                }
            }
        });
        if (url != null) {
            // Without a url extra the page stays blank.
            mWebView.loadUrl(Backend.url(url));
        }
    }

    @Override
    public void onBackPressed() {
        // After following two links, two back presses step back through them before animFinish
        // closes the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            animFinish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed before the base class tears down the activity.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
