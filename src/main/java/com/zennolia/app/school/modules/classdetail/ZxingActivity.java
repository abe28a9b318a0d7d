/*
 * Shows a class's QR code screen: banner image, class name and a QR bitmap built from the share
 * URL extra. Each of the three is applied only when its intent extra is non-null and non-empty,
 * otherwise the layout's default stays. Only the back button reacts to clicks.
 */
package com.zennolia.app.school.modules.classdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RoundImageView;
import com.zennolia.app.school.util.ZXingUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_zxing)
public class ZxingActivity extends NewBaseActivity {

    @ViewInject(R.id.right)
    private ImageView mRightBtn;

    @ViewInject(R.id.title)
    private TextView mTitleTv;

    @ViewInject(R.id.img_zxing)
    private ImageView mZxingImg;

    @ViewInject(R.id.img_banner)
    private RoundImageView mRoundBannerImg;

    @ViewInject(R.id.tv_class_name)
    private TextView mClassNameTv;

    @ViewInject(R.id.tv_hint)
    private TextView mHintTv;

    /**
     * Intent extra keys the launching screen uses to pass the banner image and the share URL.
     */
    public static final String BANNER = "banner";
    public static final String SHARE_URL = "share_url";

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        mTitleTv.setText("班群二维码");
        initData();
    }

    private void initData() {
        String banner = getIntent().getStringExtra(BANNER);
        if (!StringUtils.isNullOrEmpty(banner)) {
            SchoolUtils.setImage(this, banner, mRoundBannerImg);
        }
        String class_name = getIntent().getStringExtra(AdapterUtils.CLASS_NAME);
        if (!StringUtils.isNullOrEmpty(class_name)) {
            mClassNameTv.setText(class_name);
        }

        String share_url = getIntent().getStringExtra(SHARE_URL);
        if (!StringUtils.isNullOrEmpty(share_url)) {
            // The URL is encoded into a 300 by 300 bitmap.
            mZxingImg.setImageBitmap(ZXingUtils.createQRImage(share_url, 300, 300));

        }

    }

    @Event({R.id.right, R.id.back})
    private void click(View v) {
        // Only back is handled; clicks on the right button reach this method but do nothing.
        switch (v.getId()) {
            case R.id.back:
                animFinish();
                break;
        }
    }
}
