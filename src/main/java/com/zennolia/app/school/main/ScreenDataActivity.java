/*
 * Shows a splash advert read from a per-user JSON entry in the "homeAd" preferences, counts down,
 * then opens NewMainActivity. onCreate wires up the skip button and the advert area, then calls
 * showScreenData. That method parses the stored AdvertBean, picks a cached image file or the
 * remote logo, keeps the advert's link fields and starts the countdown on mHandler. The handler
 * ticks once a second and calls toMain at zero. Each route to the main screen forwards the
 * NEED_AUTO_TRUN extra this activity received.
 */
package com.zennolia.app.school.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.components.media.edit.util.FileUtils;
import com.zennolia.app.school.modules.advert.AdvertBean;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.modules.xsactivity.NewCompetitionAty;
import com.zennolia.app.school.network.Backend;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.MD5Util;
import com.zennolia.app.school.util.PermissionUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;

/**
 * 闪屏广告页
 */
public class ScreenDataActivity extends NewBaseActivity {

    private static final String TAG = "ScreenDataActivity";

    SharedPreferences sharedPreferences = null;//启动页配置文件
    private String imgPathRefresh = "";//新获取的图片

    private View adDetail_ll;//广告详情页
    LinearLayout layout_trun;//跳过
    ImageView iv_ad;//广告
    TextView tv_tips;//计时
    private String h5Url;
    private String xsLink;
    /**
     * Copied from the stored advert by showScreenData and read when the advert is tapped to decide
     * where to go.
     */
    private String title, type, typeId;

    @Override
    public boolean getNotImmersionBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_data);

        XSLog.i(TAG, "onCreate");

        iv_ad = findViewById(R.id.xs_screen_data_ad_iv);
        tv_tips = findViewById(R.id.xs_screen_data_tip_tv);
        layout_trun = findViewById(R.id.xs_screen_data_jump_ll);
        adDetail_ll = findViewById(R.id.xs_screen_data_detail_ll);

        //设置状态栏颜色透明
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));

        sharedPreferences = getSharedPreferences("homeAd", Context.MODE_PRIVATE);
        CDApplication.getIntance().getPreferenceUtils().getBoolean("isVIP", false);

        tv_tips.setBackground(getResources().getDrawable(R.drawable.rounds_white_border));
        tv_tips.setTextColor(getResources().getColor(R.color.white));

        setFullScreen(true);

        //跳过
        if (layout_trun != null) {
            layout_trun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击跳过，从闪屏页直接跳到首页
                    XSLog.i(TAG, "onClick layout_trun ...");
                    mHandler.removeMessages(1);
                    // The first call stops the countdown. The second also drops any pending
                    // image-reload messages, so nothing runs after the main screen is opened.
                    mHandler.removeCallbacksAndMessages(null);

                    Intent intent = new Intent(ScreenDataActivity.this, NewMainActivity.class);
                    //是否需要自动跳转
                    intent.putExtra("NEED_AUTO_TRUN", getIntent().getStringExtra("NEED_AUTO_TRUN"));
                    startAct(intent);
                    animFinish();
                }
            });
        }

        adDetail_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XSLog.i(TAG, "onClick iv_ad ...");

                Intent mainIntent = new Intent(ScreenDataActivity.this, NewMainActivity.class);
                //是否需要自动跳转
                mainIntent.putExtra("NEED_AUTO_TRUN", getIntent().getStringExtra("NEED_AUTO_TRUN"));
                // The main screen is started before the advert target, so the target opens above
                // it and finish() leaves the main screen underneath.
                ScreenDataActivity.this.startActivity(mainIntent);

                // A link starting with "zennolia" goes to Router. Otherwise the type decides:
                // "webpage" or an empty type opens h5Url, "activity" opens the competition page
                // for typeId, and any other type leaves only the main screen open.
                if (StringUtils.isNullOrEmpty(xsLink) == false && xsLink.startsWith("zennolia")) {
                    XSLog.i(TAG, "xsLink =" + xsLink);
                    Router.imp(ScreenDataActivity.this, xsLink);
                } else {
                    if ("webpage".equals(type) || StringUtils.isNullOrEmpty(type)) {
                        XSLog.i(TAG, "webpage=" + h5Url);
                        String urlH5 = h5Url;
                        // Member id and token are appended only when a user is logged in and
                        // Backend.isOwnHost accepts the advert URL.
                        if (CDApplication.getIntance().getUserInfo() != null && Backend.isOwnHost(h5Url)) {
                            urlH5 = h5Url + "&mid=" + CDApplication.getIntance().getUserInfo().getMemberId()
                                    + "&tk=" + CDApplication.getIntance().getUserInfo().getToken();
                        }
                        TextPreviewActivity.actionToH5Activity(ScreenDataActivity.this, title,
                                urlH5, TextPreviewActivity.class);
                    } else if ("activity".equals(type)) {
                        XSLog.i(TAG, "nav to activity...");
                        //跳转到活动页
                        NewCompetitionAty.actionAty(ScreenDataActivity.this, typeId);
                    }
                }

                // Stops the countdown so a later tick cannot call toMain after this exit.
                mHandler.removeMessages(1);
                finish();
            }
        });

        showScreenData();
    }

    /**
     * Returns "" for a guest, so a guest's advert is stored under the plain key "screenAdvert".
     */
    private String getUserId_2() {
        if (CDApplication.getIntance().getUserInfo() != null)
            return "" + CDApplication.getIntance().getUserInfo().getMemberId();
        return "";
    }

    /**
     * Countdown counter: the first tick turns 6 into 5 and shows "5". Ticks one second apart show
     * 4, 3, 2 and 1, and the tick that reaches 0 calls toMain.
     */
    private int time = 6;

    /**
     * 启动页闪屏页
     */
    private void showScreenData() {
        XSLog.i(TAG, "showScreenData");

        // Called from onCreate on the UI thread, so the runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = sharedPreferences.getString("screenAdvert" + getUserId_2(), ""); //获取后台返回的字符串
                    // With no stored advert, nothing is shown and no countdown starts.
                    if (!StringUtils.isNullOrEmpty(json)) {
                        AdvertBean bean = new Gson().fromJson(json, AdvertBean.class);

                        // The cached file is named after the MD5 of the logo URL, plus ".png",
                        // inside IMAGE_PATH.
                        String fileImagePath = CDApplication.IMAGE_PATH + "/" + MD5Util.getMD5Str(bean.getLogo()) + ".png";
                        //需要进行判断，如果有存储权限
                        if (FileUtils.checkFileExist(fileImagePath)
                                && PermissionUtils.hasPermission(ScreenDataActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                            imgPathRefresh = fileImagePath;
                            // Message 3 tells the handler to load imgPathRefresh into the advert
                            // view.
                            mHandler.sendEmptyMessage(3);
                        } else {
                            ImageLoaderUtils.displayImgDefaultForFlashScreen(ScreenDataActivity.this, iv_ad, bean.getLogo());
                        }

                        h5Url = bean.getLink();
                        xsLink = bean.getXs_link();
                        title = bean.getTitle();
                        type = bean.getType();
                        typeId = bean.getType_id();
                        // The first countdown tick comes after 200 ms, and later ones come a
                        // second apart.
                        mHandler.sendEmptyMessageDelayed(1, 200);
                    }
                } catch (Exception e) {
                    // Any failure while parsing or loading the advert is logged and reported with
                    // code 120001, and the app goes straight to the main screen.
                    XSLog.e(TAG, "showScreenData Exception.e=" + e.toString());
                    XSBugly.reportException(ScreenDataActivity.this, 120001, "showScreenData exception", e.getMessage());
                    toMain();
                }
            }
        });
    }

    private void toMain() {
        XSLog.i(TAG, "toMain");

        mHandler.removeMessages(1);
        // Clears both countdown ticks and image reloads before leaving, so none runs on a
        // finishing activity.
        mHandler.removeCallbacksAndMessages(null);

        Intent intent = new Intent(ScreenDataActivity.this, NewMainActivity.class);
        //是否需要自动跳转
        intent.putExtra("NEED_AUTO_TRUN", getIntent().getStringExtra("NEED_AUTO_TRUN"));
        startAct(intent);
        finish();
    }

    /**
     * Message 1 is the countdown tick and message 3 the cached-image load. Both are posted on the
     * main thread's looper.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("StringFormatInvalid")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    time--;
                    // While time is above zero, the advert and the "skip" label are made visible
                    // and the next tick is queued. At zero, the splash ends.
                    if (time > 0) {
                        iv_ad.setVisibility(View.VISIBLE);//当前时间>0则显示广告
                        tv_tips.setVisibility(View.VISIBLE);//跳过显示
                        tv_tips.setText("  " + time + " |" + "点击跳过" + "  ");
                        mHandler.sendEmptyMessageDelayed(1, 1 * 1000);
                    } else {
                        toMain();
                    }
                    break;
                case 3:
                    // While a cached path is set, the image is reloaded and the message reposts
                    // itself every 500 ms. It stops only when the handler's queue is cleared.
                    if (StringUtils.isNullOrEmpty(imgPathRefresh) == false) {
                        //加载广告
                        ImageLoaderUtils.displayImgDefaultGray(ScreenDataActivity.this, iv_ad, imgPathRefresh);
                        mHandler.sendEmptyMessageDelayed(3, 500);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        XSLog.i(TAG, "onDestroy");
        // Removes every queued tick and reload so none reaches this activity after it is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
