/*
 * Runs an H5 game full screen inside a BridgeWebView. iniView hides the title bar and makes the
 * window transparent and full screen. The lifecycle methods pause and resume the WebView, and on
 * pause and on destroy they run the page's onReload script. On destroy the cache is cleared and
 * the WebView is destroyed and released.
 */
package com.zennolia.app.school.modules.webview;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.share.entity.H5ShareBean;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_info_h5)
public class H5GamesActivity extends BaseH5Activity {

    private static final String TAG = "H5GamesActivity";

    @ViewInject(R.id.user_info_webview)
    private BridgeWebView mWebView;

    @ViewInject(R.id.tv_title)
    private TextView mTitleView;

    @ViewInject(R.id.title_layout)
    private RelativeLayout layout_title;
    @ViewInject(R.id.act_works_detail_share)
    public TextView tv_share;

    @Override
    public void setBean(H5ShareBean bean) {
        showShare(this, bean, tv_share);
    }

    @Override
    protected void iniView() {
        super.iniView();
        XSLog.i(TAG, "iniView");
        setTitle(mTitleView);

        initWebView(mWebView);
        // The title bar is hidden and full screen is set so the game fills the display.
        setTransparent();
        layout_title.setVisibility(View.GONE);
        setFullScreen(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XSLog.i(TAG, "onResume");
        mWebView.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XSLog.i(TAG, "onPause");
        mWebView.onPause();
        // Runs the page's onReload hook right after pausing the WebView.
        mWebView.loadUrl("javascript:onReload()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XSLog.i(TAG, "onDestroy");
        // The view is nulled after destroy, so this guard stops a second pass from using a
        // destroyed WebView.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.loadUrl("javascript:onReload()");
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Returns true to the base class's getNotImmersionBar check.
     */
    @Override
    public boolean getNotImmersionBar() {
        return true;
    }
}
