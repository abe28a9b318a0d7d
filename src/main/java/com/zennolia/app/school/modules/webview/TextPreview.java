/*
 * Previews text in the shared H5 layout, with a white status bar. iniView binds the WebView and
 * title views and hands the title and WebView setup to BaseH5Activity.
 */
package com.zennolia.app.school.modules.webview;

import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_info_h5)
public class TextPreview extends BaseH5Activity {


    @ViewInject(R.id.user_info_webview)
    private BridgeWebView mWebView;

    @ViewInject(R.id.tv_title)
    private TextView mTitleView;

    @Override
    protected void iniView() {
        super.iniView();

        setTitle(mTitleView);

        initImmersionBar(false, R.color.white);
        initWebView(mWebView);
    }

}
