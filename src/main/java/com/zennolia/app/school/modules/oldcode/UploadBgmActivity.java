/*
 * Web page screen with a title and a right-hand text button that shares either an upload link or a
 * download link. iniView picks the mode from the intent's "type" extra and builds the matching
 * ShareUtilV1 and button label. Tapping the button calls share on it.
 */
package com.zennolia.app.school.modules.oldcode;

import android.view.View;
import android.widget.TextView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.webview.BaseH5Activity;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 上传和下载配乐
 */
@ContentView(R.layout.activity_upload_bgm)
public class UploadBgmActivity extends BaseH5Activity {

    @ViewInject(R.id.tv_upload_bgm_title)
    private TextView mTitleView;
    @ViewInject(R.id.tv_upload_bgm)
    private TextView mRightView;
    @ViewInject(R.id.upload_bgm_webview)
    private BridgeWebView mWebView;

    public static final String DOWNLOAD_URL = "downloadUrl";
    public static final String UPLOAD_TYPE = "Upload";

    private String type;
    private ShareUtilV1 shareUtil;
    private String downloadUrl;

    @Override
    protected void iniView() {
        super.iniView();
        setTitle(mTitleView);
        initWebView(mWebView);
        // The match on UPLOAD_TYPE is case-sensitive. "Upload" picks upload, while null, empty,
        // "upload" or any other value picks download.
        type = getIntent().getStringExtra("type");
        // May be null if the extra is absent; it is passed to ShareUtilV1 as it is.
        downloadUrl = getIntent().getStringExtra(DOWNLOAD_URL);
        if (StringUtils.isNullOrEmpty(type)) {
            // 下载
            shareUtil = new ShareUtilV1(this, "h5", "下载作品", downloadUrl,
                    "请在PC端浏览器打开，下载作品");
            mRightView.setText("下载作品");
        } else {
            if (type.equals(UPLOAD_TYPE)) {
                // 上传
                shareUtil = new ShareUtilV1(this, "h5", "上传配乐",
                        "https://app.example/workupload", "请在PC端浏览器打开，上传配乐");
                mRightView.setText("上传配乐");
            } else {
                shareUtil = new ShareUtilV1(this, "h5", "下载作品", downloadUrl,
                        "请在PC端浏览器打开，下载作品");
                mRightView.setText("下载作品");
            }
        }
    }

    /**
     * Every branch of iniView sets shareUtil, so this relies on iniView having run first.
     */
    @Event(R.id.tv_upload_bgm)
    private void UploadBgm(View view) {
        // 上传
        shareUtil.share();
    }

}
