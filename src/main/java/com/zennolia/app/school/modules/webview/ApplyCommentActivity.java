/*
 * Hosts a generic H5 page using the shared H5 layout. It binds the WebView, title and share views,
 * then hands the title, the white status bar and the WebView setup to BaseH5Activity. setBean
 * forwards the page's share settings to the base class's showShare.
 */
package com.zennolia.app.school.modules.webview;

import android.util.Log;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.share.entity.H5ShareBean;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_info_h5)
public class ApplyCommentActivity extends BaseH5Activity{


    @ViewInject(R.id.user_info_webview)
    private BridgeWebView mWebView;

    @ViewInject(R.id.tv_title)
    private TextView mTitleView;

    @ViewInject(R.id.act_works_detail_share)
    public TextView tv_share;

    @Override
    public void setBean(H5ShareBean bean) {
        Log.e("111111111111", "setBean: "+bean.getCanShare());
        showShare(this,bean,tv_share);
    }

    @Override
    protected void iniView() {
        super.iniView();
        initImmersionBar(false, R.color.white);
        setTitle(mTitleView);
        // Stores the title view in the inherited baseTitleView field after setTitle has used the
        // injected view.
        baseTitleView = findViewById(R.id.tv_title);
        initWebView(mWebView);
    }

}
