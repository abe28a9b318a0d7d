/*
 * Decides where the app goes at launch. It first requires agreement to the user agreement and
 * privacy policy through a popup, then initialises the application. After a short delay it sends
 * the user to the login page when there is no token, or otherwise asks the server for the ad type.
 * That type chooses between the own-ad screen and the main page, and any pending deep link from
 * the launch intent is then replayed. Product and splash ad data are fetched in the background and
 * cached in the "homeAd" preferences per member id, while needTrunUri, set in onCreate, carries
 * the deep link to every exit path.
 */
package com.zennolia.app.school.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.components.WebActivity;
import com.zennolia.app.school.components.acache.ACache;
import com.zennolia.app.school.components.media.edit.util.FileUtils;
import com.zennolia.app.school.main.push.JPushHolder;
import com.zennolia.app.school.modules.advert.AdTypeBean;
import com.zennolia.app.school.modules.advert.AdvertBean;
import com.zennolia.app.school.modules.login.LoginV2Activity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.FileUtil;
import com.zennolia.app.school.util.MD5Util;

import java.util.List;
import java.util.Set;

import rx.functions.Action1;

public class SplashActivity extends AppCompatActivity {

    /**
     * Interval in seconds between two splash-ad showings, filled from the cached ad's
     * interval_time by isShowScreenData; 0 means show whenever ad data is cached.
     */
    private int splashTime = 0;
    private boolean isFirstIn;
    /**
     * Read from the is_first_in_data preferences in onCreate; false makes normalTrun show the
     * policy popup instead of continuing the start.
     */
    private boolean hasAgreePolicy;
    private ImmersionBar mImmersionBar;
    private TextView textView2;

    /**
     * Returns the member id as a string, or an empty string when no user info exists; it suffixes
     * the preference keys of cached ads so each account keeps its own entries.
     */
    private String getUserId_2() {
        String userId = "";

        if (CDApplication.getIntance().getUserInfo() != null) {
            userId = "" + CDApplication.getIntance().getUserInfo().getMemberId();
        }

        return userId;

    }

    /**
     * 是否此时展示广告
     * 离上一次展示广告超过设定的时间，就展示广告
     */
    private boolean isShowScreenData() {

        //有待处理的推送时，这里不做展示
        if (JPushHolder.getInstance().hasPushBean()) {
            return false;
        }

        SharedPreferences sharedPreferences = getSharedPreferences("homeAd", Context.MODE_PRIVATE);

        long now = System.currentTimeMillis();

        // Seconds since the last showing; before any showing the stored time defaults to 0, so the
        // gap is huge and the interval check passes.
        long spaceTime = (now - sharedPreferences.getLong("ad_show_time", 0))/1000;

        String adData = sharedPreferences.getString("screenAdvert" + getUserId_2(), "");
        // Gson returns null for an empty string, so parsing before the emptiness check does not
        // throw when nothing is cached.
        AdvertBean advertBean = new Gson().fromJson(adData, AdvertBean.class);

        if (!StringUtils.isNullOrEmpty(adData)) {

            if(advertBean != null){

                splashTime = SchoolUtils.str2Int(advertBean.getInterval_time());

            }

            // Example: interval_time "30" and the last showing 45 s ago gives 45 >= 30, so the
            // timestamp is reset to now and true is returned; 20 s ago would return false. Because
            // the time is stored here, a true result is itself counted as a showing.
            if(splashTime == 0 || spaceTime >= splashTime){

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("ad_show_time",System.currentTimeMillis());
                editor.commit();

                return true;

            }

            return false;

        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // When this instance is not the task root and its intent carries an action, the task
        // already holds other screens, so this splash closes at once instead of running the launch
        // flow again.
        if (!isTaskRoot() && getIntent().getAction() != null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);

        initImmersionBar();

        SharedPreferences sharedPreferences = getSharedPreferences("is_first_in_data", Context.MODE_PRIVATE);

        isFirstIn = sharedPreferences.getBoolean("isFirstIn", false);//没用过

        hasAgreePolicy = sharedPreferences.getBoolean("hasAgreePolicy", false);

        Intent intent = getIntent();

        String wxExtInfo = intent.getStringExtra("extInfo");

        SchoolUtils.Log("dealShareOpenApp wxExtInfo:" + wxExtInfo);

        Uri uri = intent.getData();

        // An extInfo extra takes precedence over the intent's data Uri; whichever is found becomes
        // the deep link replayed after routing.
        if (!StringUtils.isNullOrEmpty(wxExtInfo)) {

            needTrunUri = wxExtInfo;

        } else if (uri != null) {

            needTrunUri = uri.toString();
        }

        normalTrun();

    }

    public void initCacheDir() {
        FileUtil.initFileDir();

    }

    /**
     * Application cache and the "addata" string read from it in initAPP; the agree button requests
     * the ad type only while this string is empty.
     */
    private ACache cache = null;
    private String adData = "";

    /**
     * 初始化
     */
    private void initAPP() {

        // Application setup happens here, after the policy was accepted, because both normalTrun
        // and the agree button call this method before routing further.
        CDApplication.getIntance().initAPP();

        cache = CDApplication.getIntance().getACache();

        adData = cache.getAsString("addata");

        initCacheDir();

        ARouter.getInstance().inject(this);

        // Ad prefetching needs the member id and token, so it runs only when logged in; the
        // results are cached in preferences rather than shown directly.
        if (CDApplication.getIntance().getLoginStatus()) {

            showProduct();

            getScreenData();

        }

    }

    /**
     * 初始化状态栏
     */
    private void initImmersionBar() {
        // White status bar with fitsSystemWindows so the layout starts below it; set before any
        // routing or popup.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * 获取产品广告
     */
    private void showProduct() {

        // Requests product ads for the current member and token. The first item is stored as JSON
        // under productAdvert plus the member id, and its logo is downloaded unless a file named
        // by the MD5 of the logo address already exists. An empty list stores an empty string,
        // clearing the previous entry; failures are only logged.
        RetrofitManager.getInstance().getAdverts("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), "product_ad").subscribe(new Action1<List<AdvertBean>>() {

            @Override
            public void call(final List<AdvertBean> advertBean) {

                SchoolUtils.Log("产品广告 获取成功");

                if (advertBean != null) {

                    SharedPreferences sharedPreferences = getSharedPreferences("homeAd", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    String adData = "";

                    if (advertBean != null && advertBean.size() > 0) {

                        SchoolUtils.Log("产品广告：" + new Gson().toJson(advertBean.get(0)));

                        adData = new Gson().toJson(advertBean.get(0), AdvertBean.class);

                        AdvertBean advertBean1 = advertBean.get(0);

                        String iconPath = CDApplication.IMAGE_PATH + "/" + MD5Util.getMD5Str(advertBean1.getLogo()) + ".png";
                        boolean result = FileUtils.checkFileExist(iconPath);
                        if (!result) {
                            SchoolUtils.downImageFile(getApplicationContext(), advertBean1.getLogo());
                        }
                    }

                    editor.putString("productAdvert" + getUserId_2(), adData);

                    editor.commit();

                }

            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {

                SchoolUtils.Log("产品广告 获取失败" + throwable.getMessage());

            }
        });

    }

    /**
     * Any value other than exactly 1 also adds FLAG_DIM_BEHIND; 0.3 is used while the policy popup
     * is open, and passing 1 removes the dim again.
     */
    public void setBgAlpha(float b2) {//1为不透明，0为全透明。

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = b2;

        if (b2 == 1) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    private Handler mHandler = new Handler();

    /**
     * Deep link taken from the launch intent; empty when the app was opened normally. It is passed
     * to the login page or replayed by dealShareOpenApp.
     */
    private String needTrunUri = "";

    /**
     * Replays a deep link after the next page has been started; an empty argument falls back to
     * the launch intent's NEED_AUTO_TRUN extra.
     */
    private void dealShareOpenApp(String trunUri) {

        try {
            String uriStr = null;

            if (StringUtils.isNullOrEmpty(trunUri)) {

                uriStr = getIntent().getStringExtra("NEED_AUTO_TRUN");
            } else {

                uriStr = trunUri;

            }

            SchoolUtils.Log("dealShareOpenApp uriStr=" + uriStr);

            if (StringUtils.isNullOrEmpty(uriStr)) return;

            // Links with the zennolia: prefix go to Router.imp; the extra is cleared first so the
            // same link is not replayed again.
            if (uriStr.startsWith("zennolia:")) {

                SchoolUtils.Log("dealShareOpenApp   执行场景还原1  ");

                getIntent().putExtra("NEED_AUTO_TRUN", "");

                Router.imp(this, uriStr);

                return;

            }

            Uri uri = Uri.parse(uriStr);

            if (uri == null) return;

            Intent startIntent = null;

            // android_classname is a class name relative to the package name. getActivityInfo
            // throws when no such activity is registered, which the catch below absorbs, and an
            // activity that is not exported ends the replay here.
            String classPath = uri.getQueryParameter("android_classname");

            if (!getPackageManager().getActivityInfo(new ComponentName(this, getPackageName() + "." + classPath), 0).exported) return;//外部链接只打开对外开放的页面

            boolean needLogin = TextUtils.equals("1", uri.getQueryParameter("need_login"));

            if (needLogin) {//如果需要登录

                if (CDApplication.getIntance().getLoginStatus()) {//如果已登陆

                    SchoolUtils.Log("场景还原的地址：" + getPackageName() + "." + classPath);
                    // Every query parameter, including android_classname and need_login, is copied
                    // as a string extra.
                    startIntent = new Intent(SplashActivity.this, Class.forName(getPackageName() + "." + classPath));
                    Set<String> nameSet = uri.getQueryParameterNames();

                    for (String key : nameSet) {

                        startIntent.putExtra(key, uri.getQueryParameter(key));

                    }
                } else {//如果没登录，跳转到新登录页面
                    // The login page gets the launch intent's NEED_AUTO_TRUN extra rather than
                    // trunUri.
                    startIntent = new Intent(SplashActivity.this, LoginV2Activity.class);
                    startIntent.putExtra("NEED_AUTO_TRUN", getIntent().getStringExtra("NEED_AUTO_TRUN"));
                }

            } else {//不需要登录

                startIntent = new Intent(SplashActivity.this, Class.forName(getPackageName() + "." + classPath));
                Set<String> nameSet = uri.getQueryParameterNames();

                int int_value = 0;

                for (String key : nameSet) {
                    String value = uri.getQueryParameter(key);
                    // In this branch each parameter is converted with SchoolUtils.str2Int and
                    // stored as an int extra, unlike the string extras of the logged-in branch.
                    int_value = SchoolUtils.str2Int(value);

                    startIntent.putExtra(key, int_value);

                }
            }

            if (startIntent != null) {

                SchoolUtils.Log("dealShareOpenApp   执行场景还原2  ");

                // Clearing the extra marks the link as handled on the launch intent before the
                // target starts.
                getIntent().putExtra("NEED_AUTO_TRUN", "");

                startActivity(startIntent);

            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自有广告：按需进入启屏图页面，否则进入主页面
     */
    private void xsAd() {

        // The splash-ad screen is used only when no deep link is pending, so the needTrunUri
        // passed along is empty here; isShowScreenData is evaluated first and records a showing
        // whenever it returns true.
        if (isShowScreenData() && StringUtils.isNullOrEmpty(needTrunUri)) {//如果显示启屏图页面时

            Intent intent = new Intent(SplashActivity.this, ScreenDataActivity.class);

            intent.putExtra("NEED_AUTO_TRUN", needTrunUri);

            startActivity(intent);

            SplashActivity.this.finish();

            setBgAlpha(1);//这里调了透明度，所以必须要这里调回来
        } else {

            // The launch intent is reused with its class replaced, so its extras and data reach
            // NewMainActivity.
            Intent lastIntent = getIntent();

            lastIntent.setClass(SplashActivity.this, NewMainActivity.class);

            SplashActivity.this.startActivity(lastIntent);
            SplashActivity.this.finish();
            setBgAlpha(1);//这里调了透明度，所以必须要这里调回来

            // The link is replayed after the main page is started, so its target opens on top of
            // the main page.
            dealShareOpenApp(needTrunUri);
        }

    }

    /**
     * 第三方广告，出现MainActivity
     */
    private void otherAD(AdTypeBean adTypeBean) {

        SchoolUtils.Log("第三方广告");

        // Ad source, identity and position id from the ad-type record are added to the reused
        // launch intent for NewMainActivity.
        Intent lastIntent = getIntent();
        lastIntent.putExtra("adSource", adTypeBean.getAd_source());
        lastIntent.putExtra("adType", adTypeBean.getIdentity());
        lastIntent.putExtra("adId", adTypeBean.getAd_positon_id());

        lastIntent.setClass(SplashActivity.this, NewMainActivity.class);

        SplashActivity.this.startActivity(lastIntent);
        SplashActivity.this.finish();
        setBgAlpha(1);//这里调了透明度，所以必须要这里调回来

        dealShareOpenApp(needTrunUri);

    }

    /**
     * Countdown driven by message 0: each message lowers loadPatchTime and queues the next one a
     * second later. Starting from 3, the third message reaches 0 and calls normalTrun, which
     * clears any remaining messages.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                loadPatchTime--;
                Log.d("wwe", "loadPatchTime==" + loadPatchTime);
                if (loadPatchTime <= 0) {//可以跳转了

                    normalTrun();

                } else {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };
    private int loadPatchTime = 3;

    private void normalTrun() {
        // Removes pending countdown messages so routing does not run twice.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (!hasAgreePolicy) {//没同意
            // The popup is posted after a short delay and is shown by showPopupWindow only once
            // the layout has a size.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setBgAlpha(0.3F);
                    showPopupWindow(SplashActivity.this, findViewById(R.id.splash_image));
                }
            }, 10);
        } else {//弹窗没出现

            initAPP();
            // After one second, a missing token sends the user to login with the pending deep
            // link; otherwise the ad type decides the next page.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.isNullOrEmpty(CDApplication.getIntance().getUserInfo().getToken())) {//没登录
                        Intent intent = new Intent(SplashActivity.this, LoginV2Activity.class);
                        intent.putExtra("NEED_AUTO_TRUN", needTrunUri);
                        startActivity(intent);
                        SplashActivity.this.finish();
                    } else {//登录了

                        getAdType();

                    }
                }
            }, 1000);
        }
    }

    /**
     * 获取开屏广告
     */
    private void getScreenData() {

        // Same request as showProduct with the splash_ad position. The first item is cached under
        // screenAdvert plus the member id, which isShowScreenData reads. An empty or null list
        // stores an empty string, so isShowScreenData then returns false; failures leave the cache
        // unchanged.
        RetrofitManager.getInstance().getAdverts("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), "splash_ad").subscribe(new Action1<List<AdvertBean>>() {

            @Override
            public void call(final List<AdvertBean> advertBean) {

                SharedPreferences sharedPreferences = getSharedPreferences("homeAd", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPreferences.edit();

                String adData = "";

                if (advertBean != null && advertBean.size() > 0) {

                    AdvertBean advertBean1 = advertBean.get(0);

                    String iconPath = CDApplication.IMAGE_PATH + "/" + MD5Util.getMD5Str(advertBean1.getLogo()) + ".png";
                    boolean result = FileUtils.checkFileExist(iconPath);
                    if (!result) {
                        SchoolUtils.downImageFile(SplashActivity.this, advertBean1.getLogo());
                    }

                    adData = new Gson().toJson(advertBean.get(0), AdvertBean.class);
                    SchoolUtils.Log("开屏广告数据：" + adData);
                }

                editor.putString("screenAdvert" + getUserId_2(), adData);

                editor.commit();

            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {

            }
        });

    }

    /**
     * 获取广告类型
     */
    private void getAdType() {

        SchoolUtils.Log("正在获取type");

        // Only the first ad-type record counts: source "xs" means the app's own splash screen, and
        // anything else means a third-party ad handled by NewMainActivity.
        RetrofitManager.getInstance().getAdType().subscribe(new Action1<List<AdTypeBean>>() {

            @Override
            public void call(final List<AdTypeBean> advertBean) {

                SchoolUtils.Log("获取type完成");

                if (advertBean != null && advertBean.size() > 0) {

                    if (advertBean.size() > 0) {
                        AdTypeBean adTypeBean = advertBean.get(0);
                        if ("xs".equals(adTypeBean.getAd_source())) {
                            xsAd();
                        } else {
                            otherAD(adTypeBean);
                        }
                    }
                } else {
                    //广告类型为空时，默认进入主页面
                    Intent lastIntent = getIntent();
                    // With no ad type, the reused launch intent opens the main page and the deep
                    // link is replayed, as on failure below.
                    lastIntent.setClass(SplashActivity.this, NewMainActivity.class);
                    SplashActivity.this.startActivity(lastIntent);
                    SplashActivity.this.finish();
                    dealShareOpenApp(needTrunUri);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                SchoolUtils.Log("默认示例广告");
                //请求广告类型失败时，默认进入主页面
                Intent lastIntent = getIntent();
                // A failed request must not block startup, so it also continues to the main page.
                lastIntent.setClass(SplashActivity.this, NewMainActivity.class);
                SplashActivity.this.startActivity(lastIntent);
                SplashActivity.this.finish();
                dealShareOpenApp(needTrunUri);
            }
        });

    }

    /**
     * Posts the polling task that waits for layout before the policy popup is shown.
     */
    public Handler popHandler = new Handler();

    /**
     * 创建用户协议弹窗
     */
    public void showPopupWindow(Context context, View parent) {

        // The popup is created focusable, but setFocusable(false) below overrides that flag.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_user_policy, null, false);
        final PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        textView2 = (TextView) view.findViewById(R.id.dialog_user_policy_tv2);
        setRichText();

        pw.setOutsideTouchable(false);

        pw.setFocusable(false);

        pw.setTouchable(true);

        pw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches are only logged; returning false lets the popup handle them normally.
                Log.d("View touched", "view touched" + v.getId() + "name=" + v.toString());

                return false;
            }
        });
        Button agreeBtn = (Button) view.findViewById(R.id.dialog_user_policy_agree_btn);
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acceptance is saved first, so later launches skip the popup and take
                // normalTrun's second branch.
                SharedPreferences sharedPreferences = getSharedPreferences("is_first_in_data", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putBoolean("hasAgreePolicy", true);

                editor.commit();
                initAPP();//初始化
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (StringUtils.isNullOrEmpty(CDApplication.getIntance().getUserInfo().getToken())) {//没登录
                            Intent intent = new Intent(SplashActivity.this, LoginV2Activity.class);
                            intent.putExtra("NEED_AUTO_TRUN", needTrunUri);
                            startActivity(intent);
                            SplashActivity.this.finish();

                            setBgAlpha(1);//这里调了透明度，所以必须要这里调回来，Splash页面不透明
                        } else if (StringUtils.isNullOrEmpty(adData)) {//没有缓存的广告数据时

                            getAdType();

                        }

                    }
                }, 10);
            }
        });
        Button refruseBtn = (Button) view.findViewById(R.id.dialog_user_policy_refruse_btn);
        refruseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refusing closes the popup and the splash without saving anything, so the popup
                // appears again on the next launch.
                pw.dismiss();
                SplashActivity.this.finish();

            }
        });
        // A PopupWindow needs its anchor's window attached, so this retries every 5 ms until
        // activityLoadOver reports a laid-out root, then shows the popup centred and stops. Any
        // exception from showing is swallowed.
        Runnable checkLoad = new Runnable() {
            @Override
            public void run() {
                if (activityLoadOver()) {
                    try {
                        pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
                    } catch (Exception e) {
                    }
                    popHandler.removeCallbacks(this);
                } else {
                    popHandler.postDelayed(this, 5);
                }
            }
        };
        popHandler.post(checkLoad);
    }

    /**
     * 判断activity是否加载完毕
     */
    public boolean activityLoadOver() {
        // main_layout has a non-zero size only after a layout pass, which serves as the sign that
        // the window is ready.
        View v = findViewById(R.id.main_layout);
        if (v != null && v.getWidth() > 0 && v.getHeight() > 0) {
            return true;
        }
        return false;
    }

    private void setRichText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder("在使用我们的产品和服务前,请您先阅读并了解《用户服务协议》和《隐私政策》");
        ClickableSpan clickableSpan1 = new ClickableSpan() {  // 设置点击事件
            @Override
            public void onClick(View widget) {
                goToInstruction();
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {  // 设置点击事件
            @Override
            public void onClick(View widget) {
                gotoUserPolicy();
            }
        };
        // Offsets count characters in the sentence: 21 to 29 covers the 《用户服务协议》 title including
        // its brackets, and 30 to 36 the 《隐私政策》 title, with the end index exclusive. Changing the
        // text requires recomputing them.
        ssb.setSpan(clickableSpan1, 21, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(clickableSpan2, 30, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //改变特定文字的颜色
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.rgb(64, 164, 235));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.rgb(64, 164, 235));
        ssb.setSpan(colorSpan1, 21, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(colorSpan2, 30, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        textView2.setMovementMethod(LinkMovementMethod.getInstance());  // 开始响应点击事件
        textView2.setText(ssb);
    }

    /**
     * Opens the privacy policy page in WebActivity; wired to the second span.
     */
    private void gotoUserPolicy() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("url", "https://app.example/wap/policy.html");
        startActivity(intent);
    }

    /**
     * Opens the user service agreement page in WebActivity; wired to the first span.
     */
    private void goToInstruction() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "http://app.example/wap/agreements.html");
        intent.putExtra("title", "用户服务协议");
        startActivity(intent);
    }
}
