/*
 * Runs the app's main screen. A bottom RadioGroup of up to five tabs switches among fragments that
 * are created on first visit, and the fragment class behind each tab depends on the role stored on
 * the device ("teacher", "student", or anything else). onCreate binds views, sets per-role tab
 * labels and icons, routes any push payload in the launching intent, builds or restores fragments,
 * and starts the upload service, online-time statistics and location. iniView sends a sign-in
 * request and, after short delays, replays a held push, fetches a notice and checks for an app
 * update. mHandler carries UI-thread work: message 2 shows a product advert, 3 shows the Wechat
 * bind popup and 4 sends the bind request once a Wechat user lookup has completed. EventBus
 * subscribers react to network changes, string commands, push beans, logout or role change, and a
 * request to jump to the first tab.
 */
package com.zennolia.app.school.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.qiniu.android.utils.StringUtils;
import com.tencent.tauth.Tencent;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.application.location.LocationHelper;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.CommonDialog;
import com.zennolia.app.school.components.acache.ACache;
import com.zennolia.app.school.components.eventbus.ActionBean;
import com.zennolia.app.school.components.ffmpeg.FFMpegLibLoader;
import com.zennolia.app.school.components.floatView.FloatActionController;
import com.zennolia.app.school.entity.request.PlatformBindParams;
import com.zennolia.app.school.entity.request.UserParams;
import com.zennolia.app.school.entity.response.home.CheckUpdateResEntity;
import com.zennolia.app.school.entity.response.home.SettingResEntity;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.main.entity.AutoSignBean;
import com.zennolia.app.school.main.entity.NoticeBean;
import com.zennolia.app.school.main.push.JPushHolder;
import com.zennolia.app.school.main.push.JpushBean;
import com.zennolia.app.school.main.view.HomeFragment;
import com.zennolia.app.school.main.view.NewMineFgTwo;
import com.zennolia.app.school.main.view.NewShoppingFragment;
import com.zennolia.app.school.main.view.TeacherMainFg;
import com.zennolia.app.school.modules.advert.AdvertBean;
import com.zennolia.app.school.modules.advert.HomeAdvertPop;
import com.zennolia.app.school.modules.broadcast.view.BroadcastListFragment;
import com.zennolia.app.school.modules.classdetail.ClassDynamicsActivity;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.listen.view.ListenFragment;
import com.zennolia.app.school.modules.mine.MineMsgAty;
import com.zennolia.app.school.modules.record.DraftDetailAct;
import com.zennolia.app.school.modules.record.view.NewReadingAloudFragment;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.share.ShareUiListener;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.modules.xsactivity.NewCompetitionAty;
import com.zennolia.app.school.network.RequestFactory;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.SchoolHttpUtils;
import com.zennolia.app.school.service.NetConnectEB;
import com.zennolia.app.school.service.UploadClassRoomDynamicMultipleService;
import com.zennolia.app.school.util.DeviceIdUtil;
import com.zennolia.app.school.util.OnLineStatisticsClass;
import com.zennolia.app.school.util.PermissionUtils;
import com.zennolia.app.school.util.SignExceptionDialog;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import rx.functions.Action1;

/**
 * 首页
 */

public class NewMainActivity extends NewBaseActivity implements PlatformActionListener, Handler.Callback {

    private static final String TAG = NewMainActivity.class.getSimpleName();

    /**
     * Static, so it is shared by every instance; evenNet sets it to true on a NetConnectEB that
     * reports a connection and to false otherwise.
     */
    public static boolean isCommit = false;//是否可以联网标示

    private static final String fg_one = "fg_one";
    private static final String fg_two = "fg_two";
    private static final String fg_three = "fg_three";
    private static final String fg_four = "fg_four";
    private static final String fg_five = "fg_five";
    /**
     * These five tags are read only in onCreate when the activity is rebuilt from saved state;
     * their order matches tabs one to five.
     */
    private static final String[] fgTags = {fg_one, fg_two, fg_three, fg_four, fg_five};
    /**
     * These are the bottom tabs main_rb1..main_rb5, mapped by onCheckedChangeListener to tab
     * numbers 0..4; for the teacher role main_rb5 is hidden, leaving four tabs.
     */
    public RadioButton main_rb1, main_rb2, main_rb3, main_rb4, main_rb5;
    /**
     * red_point is the view the badge is bound to in showBadgeView; txt_temp is hidden for
     * teachers in onCreate.
     */
    public TextView red_point, txt_temp;
    private FragmentManager mFragmentManager;
    /**
     * Each tab fragment is created once, on its first visit in showFragmentForWitch, and after
     * that is only shown or hidden; mCurrentFragment is the one that the next tab switch hides.
     */
    private Fragment fragmentTab1, fragmentTab2, fragmentTab3, fragmentTab4, fragmentTab5, mCurrentFragment;
    /**
     * Created in onCreate before iniFragment runs, because iniFragment and showFragmentForWitch
     * call contains and add on it; evenNet rebuilds the fragments only when this list is null.
     */
    private List<Fragment> fragments;
    private RadioGroup mGroup;
    private FrameLayout main_frame;
    private IProgressDialog iProgressDialog;
    /**
     * Shared between iniFragment, showFragmentForWitch and hideFragment; hideFragment adds its
     * hide to whatever transaction this field currently holds.
     */
    private FragmentTransaction ft;
    /**
     * Action and payload of a push, taken either from the launching intent or from a JpushBean
     * event.
     */
    private String message_type, msg_data;

    /**
     * Points at the "homeAd" preferences, where isShowProduct keeps product_ad_show_time in
     * milliseconds.
     */
    private SharedPreferences sp;
    /**
     * Stays null until showBadgeView runs, so hideBadge and hideMyBadge do nothing before that.
     */
    private QBadgeView qBadgeView;

    ImageView iv_ad;
    TextView tv_tips;
    //APP更新
    private APKUpdateManager apkUpdateManager;
    /**
     * Dismissed in evenNet when the network comes back.
     */
    private CommonDialog commonDialog;

    PopupWindow updatePopupWindow = null;
    PopupWindow produckPopupWindow = null;
    /**
     * showUpdatePop dismisses the product and bind popups, and the advert dialog, before it shows
     * the update popup, so only the update popup remains on screen.
     */
    PopupWindow bindPopupWindow = null;
    /**
     * Minimum number of seconds between two product adverts, taken from the cached advert's
     * interval_time; 0 means no interval is enforced.
     */
    private int productTime = 0;

    private String imgPathRefresh = "";
    private ImageView imageViewProduct = null;
    /**
     * Set in onCreate from the application object.
     */
    public ACache aCache;
    /**
     * Created lazily by getmLocationHelper.
     */
    private LocationHelper mLocationHelper;
    private static final int MSG_AUTH_CANCEL = 3;
    /**
     * These two codes are posted through UIHandler from onError and onCancel and handled by this
     * activity's handleMessage.
     */
    private static final int MSG_AUTH_ERROR = 4;
    /**
     * Tab shown first by iniFragment: 2 by default, changed to 0 for teachers in onCreate, and
     * updated on every call to showFragmentForWitch.
     */
    private int currentMainTab = 2;

    /**
     * Created on the thread that builds the activity, the main thread, so every case below runs on
     * the UI thread. Case 1 counts the advert down, 2 shows a product advert, 3 shows the Wechat
     * bind popup and 4 sends the bind request.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Each tick lowers time by one and reschedules itself one second later. With
                    // time starting at 6 the label reads 5, 4, 3, 2 and 1; when time reaches 0 the
                    // overlay is hidden and the product advert check runs.
                    time--;
                    if (time > 0) {
                        iv_ad.setVisibility(View.VISIBLE);
                        tv_tips.setVisibility(View.VISIBLE);
                        tv_tips.setText("  " + time + " |会员跳过广告  ");
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        // Clears any tick still queued so the countdown cannot keep running after
                        // it has finished.
                        mHandler.removeMessages(1);
                        tv_tips.setVisibility(View.GONE);
                        iv_ad.setVisibility(View.GONE);
                        isShowProduct();
                    }
                    break;
                case 2:
                    // Sent by isShowProduct, which puts the cached advert in msg.obj.
                    AdvertBean obj = (AdvertBean) msg.obj;
                    showProduct(obj);
                    break;
                case 3:
                    // The bind popup is rebuilt from its layout on each message 3 and fills the
                    // whole screen.
                    View updateView = getLayoutInflater().inflate(R.layout.pop_bind_account, null);
                    bindPopupWindow = new PopupWindow(updateView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    updateView.setFocusable(true);
                    // Focusable in touch mode so the root view can receive key events, which the
                    // key listener below relies on to swallow BACK.
                    updateView.setFocusableInTouchMode(true);

                    LinearLayout close = (LinearLayout) updateView.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (bindPopupWindow != null && bindPopupWindow.isShowing()) {
                                bindPopupWindow.dismiss();
                                setBgAlpha(1.0f);
                            }
                        }
                    });

                    Button bind = (Button) updateView.findViewById(R.id.bind);
                    bind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (bindPopupWindow != null && bindPopupWindow.isShowing()) {
                                bindPopupWindow.dismiss();
                                setBgAlpha(1.0f);
                            }
                            // A new Wechat platform is created with this activity as its listener,
                            // so the result arrives in onComplete, onError or onCancel.
                            Platform plat = null;
                            plat = new Wechat();
                            plat.setPlatformActionListener(NewMainActivity.this);
                            // An existing authorization is removed first so that showUser requests
                            // a fresh authorization.
                            if (plat.isAuthValid()) {
                                plat.removeAccount(true);
                            }
                            plat.setPlatformActionListener(NewMainActivity.this);
                            plat.SSOSetting(false);
                            // Requests the Wechat user's details; onComplete picks the unionid out
                            // of the platform database when the action is 8.
                            plat.showUser(null);
                        }
                    });

                    updateView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // BACK is consumed, so the bind popup can only be closed by the close
                            // button, the bind button, or a tap on its full-screen root.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                return true;
                            }
                            return false;
                        }
                    });
                    // Because the root fills the screen, a tap anywhere outside the inner controls
                    // also dismisses the popup and restores the background.
                    updateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bindPopupWindow != null && bindPopupWindow.isShowing()) {
                                bindPopupWindow.dismiss();
                                setBgAlpha(1.0f);
                            }
                        }
                    });
                    // A background drawable is set because PopupWindow needs one for outside
                    // touches to dismiss it on older Android versions.
                    bindPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                    bindPopupWindow.setOutsideTouchable(true);
                    bindPopupWindow.setTouchable(true);
                    bindPopupWindow.setFocusable(false);
                    bindPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                    //背景变灰
                    mGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            setBgAlpha(0.3f);
                            bindPopupWindow.showAtLocation(main_frame, Gravity.CENTER, 0, 0);
                            SharedPreferences sharedPreferences = getSharedPreferences("is_first_in_data", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("bind", true);
                            editor.commit();
                        }
                    });
                    break;
                case 4:
                    // msg.obj holds the Wechat unionid sent by onComplete; the bind request also
                    // carries the member id, the token and the constant 2.
                    SchoolUtils.showProgressDialog(NewMainActivity.this, "账号绑定中……");
                    PlatformBindParams params = new PlatformBindParams(CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), 2, msg.obj.toString());
                    RetrofitManager.getInstance().bindPlatform(params).subscribe(new Action1<String>() {
                        @Override
                        public void call(String msg) {
                            // The progress dialog is stopped on both success and failure, so it
                            // never stays on screen once the request ends.
                            SchoolUtils.stopProgressDialog();
                            UiUtils.showToast(NewMainActivity.this, msg);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            SchoolUtils.stopProgressDialog();
                            showToast(throwable.getMessage());
                        }
                    });
                    break;
            }

        }
    };

    /**
     * Waits 200 ms and then shows the advert dialog; the dialog is kept in productAlertDialog so
     * that showUpdatePop can dismiss it.
     */
    private void showProduct(AdvertBean advertBean) {
        XSLog.i(TAG, "showProduct");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                productAlertDialog = HomeAdvertPop.showDialog(NewMainActivity.this, advertBean);
            }
        }, 200);
    }

    /**
     * The FFmpeg library is loaded before the upload service starts with the action
     * "ACTION_UPLOAD_ALL". Only the service start sits inside the try, so a failure to start is
     * logged and reported with code 110001 rather than thrown.
     */
    public void uploadClassroomDynamicData() {
        XSLog.i(TAG, "uploadClassroomDynamicData");
        //先初始化
        FFMpegLibLoader fFMpegLibLoader = new FFMpegLibLoader(getApplicationContext());
        fFMpegLibLoader.loadLibrary();
        try {
            Intent intent = new Intent(this, UploadClassRoomDynamicMultipleService.class);
            intent.putExtra("action", "ACTION_UPLOAD_ALL");
            startService(intent);
        } catch (Exception e) {
            XSLog.e(TAG, "uploadClassroomDynamicData excepton.e=" + e.toString());
            XSBugly.reportException(this, 110001, "uploadClassroomDynamicData excepton", e.getMessage());
        }
    }


    /**
     * Runs only when the user is logged in and no advert has been shown by this activity. It
     * fetches the user settings and sends message 3 when the account has no Wechat binding and the
     * bind popup was never shown. Request errors are ignored, so nothing is shown in that case.
     */
    private void showBind() {
        XSLog.i(TAG, "showBind");
        if (CDApplication.getIntance().getLoginStatus() && !showAd) {
            UserParams params = new UserParams(CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken());
            RetrofitManager.getInstance().getConfig(params).subscribe(new Action1<SettingResEntity.DataEntity>() {
                @Override
                public void call(SettingResEntity.DataEntity dataEntity) {
                    //是否显示绑定窗口
                    SharedPreferences re = getSharedPreferences("is_first_in_data", Context.MODE_PRIVATE);
                    boolean isBind = re.getBoolean("bind", false);
                    if (!dataEntity.getUserSetting().isIsBindWechat() && !isBind) {
                        mHandler.sendEmptyMessage(3);
                    } else {
                        mHandler.sendEmptyMessage(6);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    /**
     * h5Url, type, typeId and title decide where a tap on the advert image iv_ad leads; see
     * bindViews.
     */
    private String h5Url;
    private String type;
    private String typeId;
    private String title;
    private String xsLink;
    private boolean isPermission;

    /**
     * Holds the dialog returned by HomeAdvertPop so that showUpdatePop can dismiss it.
     */
    private AlertDialog productAlertDialog = null;
    private int adLoadTimeOut = 5;//倒计时

    /**
     * Chooses between the product advert and the bind popup. A held push bean, a logged-out user
     * or isCanSceneBack being false stops it entirely. Example: with an interval of 3600 s and the
     * last advert 600 s ago, difTime is 600 < 3600, so the bind popup is offered instead. At 4000
     * s the advert is shown, the time is stored and showAd becomes true.
     */
    private void isShowProduct() {
        XSLog.i(TAG, "isShowProduct");
        if (JPushHolder.getInstance().hasPushBean()) return;
        if (CDApplication.getIntance().getLoginStatus()) {
            XSLog.i(TAG, "isCanSceneBack:" + isCanSceneBack);
            if (isCanSceneBack) {
                //判断时间间隔是否超过指定时间
                long curTime = System.currentTimeMillis();
                // The default of 0 makes difTime very large on the first run, so the interval
                // check passes.
                long showTime = sp.getLong("product_ad_show_time", 0);
                long difTime = (curTime - showTime) / 1000;
                SharedPreferences ad = getSharedPreferences("homeAd", Context.MODE_PRIVATE);
                // The advert is cached under a key that includes the member id, so each account
                // has its own advert.
                String productAdvert = ad.getString("productAdvert" + CDApplication.getIntance().getUserInfo().getMemberId(), "");
                // Gson returns null for an empty string, so advertBean is null when no advert is
                // cached, and productTime keeps its previous value.
                AdvertBean advertBean = new Gson().fromJson(productAdvert, AdvertBean.class);
                if (advertBean != null) {
                    productTime = SchoolUtils.str2Int(advertBean.getInterval_time());
                }
                // An interval of 0 disables the time check, so a cached advert is shown on every
                // call; with no cached advert the bind path is always taken.
                if ((difTime < productTime && productTime != 0) || StringUtils.isNullOrEmpty(productAdvert)) {
                    //绑定微信
                    showBind();
                } else {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putLong("product_ad_show_time", System.currentTimeMillis());
                    editor.commit();
                    // Setting showAd makes showBind return without doing anything for the rest of
                    // this activity's life, so the advert and the bind popup are not both offered
                    // from here.
                    showAd = true;
                    Message message = new Message();
                    message.obj = advertBean;
                    message.what = 2;
                    mHandler.sendMessage(message);
                }
            }
        }
    }


    /**
     * 根据RadioButton的状态改变图片
     *
     * @param rdb
     * @param img
     */
    private void setRadioButtonImg(RadioButton rdb, int img) {
        // setCompoundDrawables uses the drawable's bounds exactly as given, so the bounds are set
        // to the drawable's minimum size first; the icon is placed above the text.
        Drawable drawable = ContextCompat.getDrawable(this, img);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rdb.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Must be true for isShowProduct to do anything; it is set in onCreate and by any unrecognised
     * non-empty string event.
     */
    private boolean isCanSceneBack = false;
    private boolean showAd = false;

    /**
     * Read from the locally stored "role" in onCreate; an empty value becomes "student", and it
     * selects both the tab labels and the fragment classes.
     */
    private String roles = "";//角色，默认学生

    private boolean isShow = false;

    private Handler showFloatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (CDApplication.getIntance().getUserInfo().isShowFloat()) {
                    FloatActionController.getInstance().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The whole start-up sits in one try; any exception shows a "load failed" toast and is
        // reported, and the steps that already ran stay in effect.
        try {
            setContentView(R.layout.new_activity_main);
            bindViews();
            super.onCreate(savedInstanceState);
            XSLog.i(TAG, "onCreate");
            fragments = new ArrayList<>();
            apkUpdateManager = new APKUpdateManager(this);
            // Registers the @Subscribe methods only if this instance is not registered yet.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            aCache = CDApplication.getIntance().getACache();
            sp = getSharedPreferences("homeAd", Context.MODE_PRIVATE);
            // Allows isShowProduct to proceed once it is triggered.
            isCanSceneBack = true;
            SchoolUtils.setAndroidNativeLightStatusBar(this, true);
            setStatus(true);

            roles = getSharedDataByKey("role");//从本地获取角色
            if (StringUtils.isNullOrEmpty(roles)) {
                roles = "student";
            }

            // Teacher: the first tab is checked, main_rb5 and txt_temp are hidden, and tabs 1 to 4
            // get teacher labels and icons; currentMainTab 0 makes iniFragment open the first tab.
            if ("teacher".equals(roles)) {
                currentMainTab = 0;
                main_rb1.setChecked(true);
                main_rb3.setChecked(false);
                txt_temp.setVisibility(View.GONE);
                main_rb5.setVisibility(View.GONE);

                main_rb1.setText("首页");
                setRadioButtonImg(main_rb1, R.drawable.school_selector);

                main_rb2.setText("黑板");
                setRadioButtonImg(main_rb2, R.drawable.receiver_selet);

                main_rb3.setText("朗读");
                setRadioButtonImg(main_rb3, R.drawable.content_selet_stu);
                main_rb4.setText("我的");
                setRadioButtonImg(main_rb4, R.drawable.my_selector);
            } else if ("student".equals(roles)) {
                if (main_rb1 != null) {
                    main_rb1.setText("朗读");
                    setRadioButtonImg(main_rb1, R.drawable.content_selet_stu);
                }

                main_rb2.setText("黑板");
                setRadioButtonImg(main_rb2, R.drawable.receiver_selet);
                main_rb3.setText("校园");
                setRadioButtonImg(main_rb3, R.drawable.school_selector);
            }

            // Push routing: "x_push_works" and "x_push_class_dynamic" parse msg_data as an integer
            // id, "x_push_task" passes it as text, and "x_push_url" opens it as a page. For
            // example, works with "42" opens work 42; a non-numeric id throws and is caught and
            // reported below.
            message_type = getIntent().getStringExtra("message_type");//接收jpush传递过来的消息
            try {
                if (!StringUtils.isNullOrEmpty(message_type)) {
                    msg_data = getIntent().getStringExtra("msg_data");
                    if (message_type.equals("x_push_works")) {
                        WorkDetailAct.actionAty(this, Integer.valueOf(msg_data));
                    } else if (message_type.equals("x_push_task")) {
                        DraftDetailAct.actionAct(this, msg_data);
                    } else if (message_type.equals("x_push_class_dynamic")) {
                        Intent intent = new Intent(NewMainActivity.this, ClassDynamicsActivity.class);
                        intent.putExtra(AdapterUtils.CLASS_ID, Integer.valueOf(msg_data));
                        startAct(intent);
                    } else if (message_type.equals("x_push_url")) {
                        TextPreviewActivity.actionToH5Activity(this, "", msg_data, TextPreviewActivity.class);
                    }
                }
            } catch (Exception e) {
                XSLog.e(TAG, "onCreate push exception.e=" + e.toString());
                XSBugly.reportException(this, 110001, "onCreate push exception.", e.getMessage());
            }

            // When the activity is rebuilt, each of the five tags is looked up in the saved state
            // and the fragment found is added to the list if it is not already there.
            if (savedInstanceState != null) {//页面重建时，将保存的fragment恢复到集合中
                try {
                    for (int i = 0; i < fgTags.length; i++) {
                        if (null != fragments && !fragments.contains(getSupportFragmentManager().getFragment(savedInstanceState, fgTags[i]))) {
                            fragments.add(getSupportFragmentManager().getFragment(savedInstanceState, fgTags[i]));
                        }
                    }
                } catch (Exception e) {
                    XSLog.e(TAG, "onCreate exception.e=" + e.toString());
                    XSBugly.reportException(this, 110001, "onCreate exception.", e.getMessage());
                }
            } else {//Activity创建时，初始化fragment
                // On a fresh start the fragments are built and the starting tab is shown.
                iniFragment();
            }

            //执行一次视频上传
            uploadClassroomDynamicData();
            //签到异常
            SignExceptionDialog.getInstance().isShowDialog();

            //在线时长统计
            new OnLineStatisticsClass().init(this);
            OnLineStatisticsClass.setAppOnForeground(true);

            // The role-selection page is opened when the stored "showRolePop" value is exactly
            // "1".
            if ("1".equals(getSharedDataByKey("showRolePop"))) {
                Router.jump("/SELECT/ROLE");
            }

            //重新定位
            getmLocationHelper().startLocation();
        } catch (Exception e) {
            UiUtils.showToast(this, "加载失败，请重试");
            XSLog.e(TAG, "onCreate exception2.e=", e);
            XSBugly.reportException(this, 110001, "加载失败，请重试.", e.getMessage());
        }

    }

    /**
     * Looks up every view the activity touches and wires the advert overlay. A tap on the tips
     * label hides the overlay.
     */
    private void bindViews() {
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        mGroup = (RadioGroup) findViewById(R.id.main_group);
        main_rb5 = (RadioButton) findViewById(R.id.main_rb5);
        main_rb4 = (RadioButton) findViewById(R.id.main_rb4);
        main_rb3 = (RadioButton) findViewById(R.id.main_rb3);
        main_rb1 = (RadioButton) findViewById(R.id.main_rb1);
        main_rb2 = (RadioButton) findViewById(R.id.main_rb2);
        red_point = (TextView) findViewById(R.id.red_point);
        txt_temp = (TextView) findViewById(R.id.txt_temp);
        main_frame = (FrameLayout) findViewById(R.id.main_frame);

        tv_tips = ((TextView) findViewById(R.id.tv_tips));
        tv_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_tips.setVisibility(View.GONE);
                iv_ad.setVisibility(View.GONE);
            }
        });
        iv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "webpage" or empty type opens h5Url with "&mid=" and "&tk=" appended, so h5Url
                // must already carry a query string; "activity" opens the competition page with
                // typeId, and any other type does nothing.
                if ("webpage".equals(type) || StringUtils.isNullOrEmpty(type)) {
                    TextPreviewActivity.actionToH5Activity(NewMainActivity.this, title, h5Url + "&mid=" + CDApplication.getIntance().getUserInfo().getMemberId() + "&tk=" + CDApplication.getIntance().getUserInfo().getToken(), TextPreviewActivity.class);
                } else if ("activity".equals(type)) {
                    NewCompetitionAty.actionAty(NewMainActivity.this, typeId);
                }
            }
        });
    }

    /**
     * true sets empty badge text, which QBadgeView draws as a plain dot; false hides the badge
     * without animation.
     */
    public void hideBadge(boolean isHide) {
        if (qBadgeView != null) {
            if (isHide) {
                qBadgeView.setBadgeText("");
            } else {
                qBadgeView.hide(false);
            }
        }
    }

    public void hideMyBadge() {
        XSLog.i(TAG, "hideMyBadge");
        if (qBadgeView != null) {
            // Hides the badge with the library's hide animation.
            qBadgeView.hide(true);
        }
    }

    /**
     * 動態创建小紅點
     */
    public void showBadgeView() {
        XSLog.i(TAG, "showBadgeView");
        if (qBadgeView == null) {
            qBadgeView = new QBadgeView(this);
        }
        qBadgeView.setShowShadow(true);//是否显示阴影
        qBadgeView.bindTarget(red_point);
        qBadgeView.setBadgeBackgroundColor(getResources().getColor(R.color.red2));
        qBadgeView.setBadgeText("");
        qBadgeView.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
            @Override
            public void onDragStateChanged(int dragState, Badge badge, View targetView) {

            }
        });
    }

    /**
     * Overrides the base activity's hook. It sends the sign-in request, whose reply comes back in
     * onSuccess with code 888, attaches the tab listener, and schedules the push replay at 500 ms
     * and the notice and update checks at 2 s, so the push replay runs first.
     */
    @Override
    protected void iniView() {
        super.iniView();
        XSLog.i(TAG, "iniView");

        EventBus.getDefault().register(this);
        StatsConfig.getInstance().openCrashLog();
        // A fresh list holding the member id and then the token forms the sign-in parameters.
        mParamsList = new ArrayList<>();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());

        RequestFactory.getRequestManager().pos("fa/Xsmember/member_sign_in", new SchoolHttpUtils().setHttpParams(SchoolParams.SIGN_IN_PARAMS, mParamsList), iProgressDialog, this, 888);

        mGroup.setOnCheckedChangeListener(onCheckedChangeListener);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getNotice();
                checkUpdate();
            }
        }, 2000);

        //在这里调用特殊处理Jpush
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JPushHolder.getInstance().pushLastBean(NewMainActivity.this);
            }
        }, 500);

    }

    /**
     * On reconnect it sets the flag, builds the fragments only if the list is missing, and
     * dismisses the network dialog; on disconnect it only clears the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evenNet(final NetConnectEB netEb) {
        if (netEb.isConnect()) {
            isCommit = true;
            if (fragments == null) {
                iniFragment();
            }
            if (commonDialog != null) {
                isShow = false;
                commonDialog.dismiss();
            }
        } else {
            isCommit = false;
        }
    }

    /**
     * Null or empty strings are ignored; "toMessage" opens the message list, "isShowProduct" runs
     * the advert check, and any other text sets isCanSceneBack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(String str) {
        if (!StringUtils.isNullOrEmpty(str)) {
            if ("toMessage".equals(str)) {
                MineMsgAty.actionAty(this, "我的消息");
            } else if ("isShowProduct".equals(str)) {
                isShowProduct();
            } else {
                isCanSceneBack = true;
            }
        }
    }

    /**
     * Routes the same four push actions as onCreate, here from an event; unknown actions do
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(JpushBean jpushBean) {
        if (jpushBean != null) {
            message_type = jpushBean.action;
            msg_data = jpushBean.data;
            Log.e("11111111111", "eventBusJpush: " + msg_data);
            if (message_type.equals("x_push_works")) {
                WorkDetailAct.actionAty(NewMainActivity.this, Integer.valueOf(msg_data));

            } else if (message_type.equals("x_push_task")) {
                DraftDetailAct.actionAct(NewMainActivity.this, msg_data);
            } else if (message_type.equals("x_push_class_dynamic")) {
                Intent intent = new Intent(NewMainActivity.this, ClassDynamicsActivity.class);
                intent.putExtra(AdapterUtils.CLASS_ID, Integer.valueOf(msg_data));
                startActivity(intent);
            } else if (message_type.equals("x_push_url")) {
                TextPreviewActivity.actionToH5Activity(NewMainActivity.this, "", msg_data, TextPreviewActivity.class);
            }

        }
    }

    /**
     * super runs first, then the badge state is saved, the crash log is closed and the activity
     * leaves EventBus; failures are reported rather than thrown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        XSLog.i(TAG, "onDestroy");
        try {
            CDApplication.getIntance().saveBadgeStateInfo(CDApplication.getIntance().getStateInfo());
            StatsConfig.getInstance().closeCrashLog();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            XSLog.e(TAG, "onDestroy exception.e=" + e.toString());
            XSBugly.reportException(this, 110001, "onDestroy exception", e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    protected void onResume() {
        super.onResume();
        XSLog.i(TAG, "onResume");

    }

    public void empty(View v) {

    }

    /**
     * 建立fragment，显示第一个
     */
    private void iniFragment() {
        XSLog.i(TAG, "iniFragment");
        mFragmentManager = getSupportFragmentManager();
        ft = mFragmentManager.beginTransaction();

        if ("student".equals(roles)) {
            fragmentTab1 = new NewReadingAloudFragment();
        } else if("teacher".equals(roles)){
            fragmentTab1 = new TeacherMainFg();
        }else{
            fragmentTab1 = new ListenFragment();
        }
        ft.add(R.id.main_frame, fragmentTab1);
        if (!fragments.contains(fragmentTab1)) {
            fragments.add(fragmentTab1);
        }
        ft.commit();

        hideFragment(fragmentTab1);
        hideFragment(fragmentTab2);
        hideFragment(fragmentTab3);
        hideFragment(fragmentTab4);
        hideFragment(fragmentTab5);

        XSLog.i(TAG, "currentMainTab=============" + currentMainTab);
        showFragmentForWitch(currentMainTab);
    }

    /**
     * Seconds left on the advert countdown handled by mHandler case 1.
     */
    private int time = 6;


    /**
     * Id of the last tab among the first four that was checked; it is used to move the check back
     * when the fifth tab requires a login.
     */
    private int index = R.id.main_rb1;

    /**
     * 底部导航按钮点击监听
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.main_rb1:
                    StatsConfig.getInstance().EventStatistics("xs_home_listen", "收听");
                    index = R.id.main_rb1;
                    showFragmentForWitch(0);

                    break;
                case R.id.main_rb2:
                    StatsConfig.getInstance().EventStatistics("xs_home_school", "校园");
                    index = R.id.main_rb2;
                    showFragmentForWitch(1);
                    break;
                case R.id.main_rb3:
                    StatsConfig.getInstance().EventStatistics("xs_home_read", "朗读");
                    index = R.id.main_rb3;
                    showFragmentForWitch(2);
                    break;
                case R.id.main_rb4:
                    StatsConfig.getInstance().EventStatistics("xs_home_discovery", "商城");
                    index = R.id.main_rb4;
                    showFragmentForWitch(3);
                    break;
                case R.id.main_rb5:
                    StatsConfig.getInstance().EventStatistics("xs_home_mine", "我的");
                    // The fifth tab opens only for a logged-in user; otherwise the previous tab is
                    // checked again, which fires this listener once more for that tab.
                    if (Utils.isLogin(NewMainActivity.this)) {
                        showFragmentForWitch(4);
                    } else {
                        mGroup.check(index);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 根据序号判断选择要展示的Fragment
     *
     * @param witch
     */
    private void showFragmentForWitch(int witch) {
        try {
            XSLog.i(TAG, "showFragmentForWitch");
            currentMainTab = witch;

            EventBus.getDefault().post(new UpdateBean("check_listen_video_adv", 0, (witch == 0) ? true : false, 1));

            mFragmentManager = getSupportFragmentManager();
            ft = mFragmentManager.beginTransaction();
            if (mCurrentFragment != null) {
                ft.hide(mCurrentFragment);
            }
            switch (witch) {
                case 0:
                    if (fragmentTab1 == null) {

                        // Tab 0 holds TeacherMainFg for teachers, NewReadingAloudFragment for
                        // students and ListenFragment for any other role.
                        if ("teacher".equals(roles)) {
                            fragmentTab1 = new TeacherMainFg();
                        } else if ("student".equals(roles)) {
                            fragmentTab1 = new NewReadingAloudFragment();
                        } else {
                            fragmentTab1 = new ListenFragment();
                        }
                        ft.add(R.id.main_frame, fragmentTab1);
                        if (!fragments.contains(fragmentTab1)) {
                            fragments.add(fragmentTab1);
                        }
                    } else {
                        ft.show(fragmentTab1);
                    }
                    mCurrentFragment = fragmentTab1;

                    break;
                case 1:
                    if (fragmentTab2 == null) {
                        SchoolUtils.log("点击   本地角色：" + roles);
                        // Tab 1 holds BroadcastListFragment for teachers and students, and
                        // NewReadingAloudFragment for any other role.
                        if ("teacher".equals(roles) || "student".equals(roles)) {
                            fragmentTab2 = new BroadcastListFragment();
                        } else {
                            fragmentTab2 = new NewReadingAloudFragment();
                        }
                        ft.add(R.id.main_frame, fragmentTab2);
                        if (!fragments.contains(fragmentTab2)) {
                            fragments.add(fragmentTab2);
                        }
                    } else {
                        ft.show(fragmentTab2);
                    }
                    mCurrentFragment = fragmentTab2;

                    break;
                case 2:
                    if (fragmentTab3 == null) {
                        // Tab 2 holds NewReadingAloudFragment for teachers, TeacherMainFg for
                        // students and HomeFragment for any other role.
                        if ("teacher".equals(roles)) {
                            fragmentTab3 = new NewReadingAloudFragment();
                        } else if ("student".equals(roles)) {
                            fragmentTab3 = new TeacherMainFg();
                        } else {
                            fragmentTab3 = new HomeFragment();
                        }
                        ft.add(R.id.main_frame, fragmentTab3);
                        if (!fragments.contains(fragmentTab3)) {
                            fragments.add(fragmentTab3);
                        }
                    } else {
                        ft.show(fragmentTab3);
                    }
                    mCurrentFragment = fragmentTab3;
                    break;
                case 3:
                    if (fragmentTab4 == null) {
                        // Tab 3 holds NewMineFgTwo for teachers and NewShoppingFragment for any
                        // other role; tab 4 always holds NewMineFgTwo.
                        if ("teacher".equals(roles)) {
                            fragmentTab4 = new NewMineFgTwo();
                        } else {
                            fragmentTab4 = new NewShoppingFragment();
                        }
                        ft.add(R.id.main_frame, fragmentTab4);
                        if (!fragments.contains(fragmentTab4)) {
                            fragments.add(fragmentTab4);
                        }
                    } else {
                        ft.show(fragmentTab4);
                    }
                    mCurrentFragment = fragmentTab4;
                    break;
                case 4:
                    if (fragmentTab5 == null) {
                        fragmentTab5 = new NewMineFgTwo();
                        ft.add(R.id.main_frame, fragmentTab5);
                        if (!fragments.contains(fragmentTab5)) {
                            fragments.add(fragmentTab5);
                        }
                    } else {
                        ft.show(fragmentTab5);
                    }
                    mCurrentFragment = fragmentTab5;
                    break;
            }
            // Switching tabs resets the exit timer, so after a tab change the next BACK press
            // shows the toast again.
            mExitTime = 0;
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
            XSLog.e(TAG, "showFragmentForWitch.exception=" + e.toString());
            XSBugly.reportException(this, 110001, "showFragmentForWitch.exception", e.getMessage());
        }
    }


    /**
     * 注意在save之后 恢复状态时，只需要再次将原有的fragment的不同点恢复就行，不需要再复原一次
     *
     * @param fragment
     */
    private void hideFragment(Fragment fragment) {
        // Adds a hide to the transaction in ft and skips null fragments, so it can be called on
        // tabs that were never created.
        XSLog.i(TAG, "hideFragment");
        if (fragment != null) {
            ft.hide(fragment);
        }
    }

    /**
     * "退出登录" saves the badge state and closes the screen. "changeRole" closes it and starts a new
     * NewMainActivity so that onCreate reads the new role. "fragment_back2" goes through the same
     * double-press exit as the BACK key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean pubBean) {
        XSLog.i(TAG, "eventBus PubBean");
        if ("退出登录".equals(pubBean.from)) {
            CDApplication.getIntance().saveBadgeStateInfo(CDApplication.getIntance().getStateInfo());
            animFinish();
        } else if ("changeRole".equals(pubBean.from)) {
            animFinish();
            startActivity(new Intent(this, NewMainActivity.class));
        } else if ("fragment_back2".equals(pubBean.from)) {
            backs();
        }
    }

    /**
     * "to_main_listen" clicks the first tab after 100 ms; checking main_rb1 fires the tab
     * listener, which shows tab 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ActionBean action) {
        XSLog.i(TAG, "eventBus ActionBean");
        if (action.action.equals("to_main_listen")) {//跳转初始页面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    main_rb1.performClick();
                }
            },100);
        }
    }

    /**
     * Time of the last BACK press in whole seconds; 0 means there has been no recent press.
     */
    private long mExitTime = 0L;

    /**
     * 监听返回键，双击退出App
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backs();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The app exits only when a second press comes within 2 s. Example: a press at second 100
     * shows the toast and stores 100; a press at 102 gives 2 > 2, which is false, so "关闭" is
     * posted and the activity finishes; a press at 103 instead shows the toast again.
     */
    private void backs() {
        try {
            XSLog.i(TAG, "backs");
            if ((System.currentTimeMillis() / 1000) - mExitTime > 2) {
                UiUtils.showToast(this, "再按一次退出程序");
                mExitTime = System.currentTimeMillis() / 1000;
            } else {
                EventBus.getDefault().post(new PubBean("关闭"));
                finish();
            }
        } catch (Exception e) {
            XSLog.e(TAG, "backs Exception.e=" + e.toString());
            XSBugly.reportException(this, 110001, "backs Exception", e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        // Badge state is saved on every pause, as well as in onDestroy and on logout.
        super.onPause();
        XSLog.i(TAG, "onPause");
        CDApplication.getIntance().saveBadgeStateInfo(CDApplication.getIntance().getStateInfo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Tencent SDK first; for request 10100 with result 10103, 10104
        // or 11103 the data is also passed to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener());
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, new ShareUiListener());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            XSLog.i(TAG, "onSaveInstanceState");
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            XSLog.e(TAG, "onSaveInstanceState exception.e=" + e.toString());
            XSBugly.reportException(this, 110001, "onSaveInstanceState Exception.e=", e.getMessage());
        }
    }

    /**
     * app版本号
     *
     * @return
     */
    private String getAppVersion() {
        XSLog.i(TAG, "getAppVersion");
        try {
            String versionName = "";
            PackageManager pm = CDApplication.getIntance().getPackageManager();
            try {
                versionName = pm.getPackageInfo(CDApplication.getIntance().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return versionName;
        } catch (Exception e) {
            XSLog.e(TAG, "getAppVersion exception.e=" + e.toString());
            return "";
        } catch (Throwable e) {
            return "";
        }

    }

    /**
     * 更新检测
     */
    public void checkUpdate() {
        XSLog.i(TAG, "checkUpdate");
        RetrofitManager.getInstance().checkUpdate(getAppVersion(), DeviceIdUtil.getDeviceId(this)).subscribe(new Action1<CheckUpdateResEntity.DataEntity>() {
            @Override
            public void call(CheckUpdateResEntity.DataEntity data) {
                showUpdateInfo(data.getUpdateInfo());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Builds the full-screen update popup after closing the other popups and the advert dialog. A
     * forced update hides the close button, and BACK is consumed, so the user can only confirm.
     */
    public void showUpdatePop(final CheckUpdateResEntity.DataEntity.UpdateInfoEntity updateInfo) {
        XSLog.i(TAG, "showUpdatePop");
        if (produckPopupWindow != null && produckPopupWindow.isShowing()) {
            produckPopupWindow.dismiss();
        }
        if (bindPopupWindow != null && bindPopupWindow.isShowing()) {
            bindPopupWindow.dismiss();
        }
        if (productAlertDialog != null && productAlertDialog.isShowing()) {
            productAlertDialog.dismiss();
        }
        View updateView = getLayoutInflater().inflate(R.layout.dialog_update_app, null);
        updateView.setFocusable(true);
        updateView.setFocusableInTouchMode(true);
        TextView txt_value = (TextView) updateView.findViewById(R.id.txt_value);
        txt_value.setText(updateInfo.getChangeLog());

        LinearLayout close = (LinearLayout) updateView.findViewById(R.id.close);
        if (updateInfo.isForce_update()) {
            close.setVisibility(View.GONE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (updatePopupWindow != null && updatePopupWindow.isShowing()) {
                    updatePopupWindow.dismiss();
                    setBgAlpha(1.0f);
                }
            }
        });

        Button sureBtn = (Button) updateView.findViewById(R.id.dialog_user_policy_agree_btn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updatePopupWindow != null && updatePopupWindow.isShowing()) {
                    // Without the storage permissions the popup stays open and permission is
                    // requested; the user has to tap again once it is granted.
                    if (checkPermission()) {
                        showToast("正在后台下载...");
                        SharedPreferences.Editor editor = getSharedPreferences("is_first_in_data", Context.MODE_PRIVATE).edit();
                        // Also records isFirstIn as false in "is_first_in_data" before the
                        // download starts in the background.
                        editor.putBoolean("isFirstIn", false);
                        editor.commit();
                        String nowVersion = updateInfo.getNowVersion();
                        String downloadUrl = updateInfo.getDownloadUrl();
                        apkUpdateManager.startDownloadApk(downloadUrl, "" + nowVersion);
                        setBgAlpha(1f);
                        updatePopupWindow.dismiss();
                    }
                }
            }
        });

        updateView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        updatePopupWindow = new PopupWindow(updateView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        updatePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        updatePopupWindow.setOutsideTouchable(true);
        updatePopupWindow.setTouchable(true);
        updatePopupWindow.setFocusable(false);
        updatePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        // Any dismissal restores the full background alpha.
        updatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBgAlpha(1f);
            }
        });
        //背景变灰
        popHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Polls every 5 ms until activityLoadOver reports true, then shows the popup
                    // only if the activity is neither destroyed nor finishing, and stops polling.
                    if (activityLoadOver()) {
                        if (!isDestroyed() && !isFinishing()) {
                            updatePopupWindow.showAtLocation(main_frame, Gravity.CENTER, 0, 0);
                            setBgAlpha(0.3f);
                        }
                        popHandler.removeCallbacks(this);
                    } else {
                        popHandler.postDelayed(this, 5);
                    }
                } catch (Exception e) {
                    XSLog.e(TAG, "showUpdatePop exception.e=" + e.toString());
                }
            }
        });
    }

    /**
     * Returns true only when both storage read and write are granted. Otherwise it fills the
     * base-class permission fields with an empty continuation, starts the request and returns
     * false.
     */
    public boolean checkPermission() {
        XSLog.i(TAG, "checkPermission");
        if (!PermissionUtils.hasPermission(NewMainActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})) {
            permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
            permissionMsg = "寻声朗读需要开启权限，否则您将无法正常使用";
            iPermission = new IPermission() {
                @Override
                public void goOn() {
                }
            };
            getPermission();
            return false;
        } else {
            return true;
        }
    }


    /**
     * 判断是否显示版本更新窗口
     */
    public void showUpdateInfo(final CheckUpdateResEntity.DataEntity.UpdateInfoEntity updateInfo) {
        //更新版本信息
        if (updateInfo == null) {
            return;
        }
        Gson gson = new Gson();
        XSLog.i(TAG, "版本更新：" + gson.toJson(updateInfo));
        String nowVersion = updateInfo.getNowVersion();
        XSLog.i("版本号对比", nowVersion + "," + getAppVersion());
        if (!nowVersion.equals(getAppVersion()))
            showUpdatePop(updateInfo);
    }

    public void showErrorMsg(String msg) {
        showToast(msg);
    }

    /**
     * 公告
     */
    private void getNotice() {
        XSLog.i(TAG, "getNotice");
        if (Utils.isLogin()) {
            getNoticeData();
        }
    }

    private void getNoticeData() {
        XSLog.i(TAG, "getNoticeData");
        // Does nothing until iniView has created mParamsList; the reply arrives in onSuccess with
        // code 0.
        if (mParamsList != null) {
            mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
            mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
            mIRequestManager.pos("message/default/promptmessage", mSchoolHttpUtils.setHttpParams(SchoolParams.NOTICE_PARAMS, mParamsList), dialog, this, 0);
        }
    }

    /**
     * Code 0 is the notice reply and 888 is the sign-in reply; other codes only reach the base
     * class and the log.
     */
    @Override
    public void onSuccess(String msg, int code) {
        super.onSuccess(msg, code);
        XSLog.i(TAG, "onSuccess");
        XSLog.i(TAG, "onSuccess response=" + msg + ",code=" + code);
        switch (code) {
            case 0:
                try {
                    NoticeBean noticeBean = new Gson().fromJson(msg, NoticeBean.class);
                    if (noticeBean != null) {
                        // A notice without data or content shows nothing.
                        if (noticeBean.getData() == null)
                            return;
                        if (noticeBean.getData().getContent() == null)
                            return;
                        String create_time = noticeBean.getData().getCreate_time();
                        if (create_time == null) create_time = "";
                        // A notice is shown only when its create_time differs from the stored
                        // NOTICE_KEY value, whose default is "NOTICE_KEY". Confirming stores that
                        // create_time, so the same notice is not shown again; a null time is
                        // compared as "".
                        if (!create_time.equals(CDApplication.getIntance().getPreferenceUtils().getString("NOTICE_KEY", "NOTICE_KEY"))) {
                            SchoolUtils.confirmDialog(this, noticeBean.getData().getContent(), noticeBean.getData().getTitle(), "我知道了", "", true, new SchoolUtils.ConfirmResult() {
                                @Override
                                public void confirmResult(boolean isRight) {
                                    if (isRight) {
                                        CDApplication.getIntance().getPreferenceUtils().setString("NOTICE_KEY", noticeBean.getData().getCreate_time());
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    XSLog.e(TAG, "onSuccess Exception1.e=" + e.toString());
                    XSBugly.reportException(this, 110001, "onSuccess Exception1", e.getMessage());
                }
                break;
            case 888:
                try {
                    AutoSignBean autoSignBean = new Gson().fromJson(msg, AutoSignBean.class);
                    // A toast appears only for code 200; parse errors are logged and reported.
                    if (autoSignBean.getCode() == 200) {
                        UiUtils.showToast(this, autoSignBean.getMsg());
                    }
                } catch (Exception e) {
                    XSLog.e(TAG, "onSuccess Exception2.e=" + e.toString());
                    XSBugly.reportException(this, 110001, "onSuccess Exception2", e.getMessage());
                }
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            //权限结果返回后显示悬浮窗
            Log.e("显示222", "123");
            // The floating view is shown after a permission result when isPermission is set or the
            // device runs below Android 7.0; exceptions are swallowed.
            if (isPermission || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                FloatActionController.getInstance().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // 8：获取用户信息
        if (i == 8) {
            try {
                String unionid = platform.getDb().get("unionid");
                SchoolUtils.Log("wxUnionid：" + unionid);
                Message message = new Message();
                message.what = 4;
                message.obj = unionid;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                XSLog.e(TAG, "onComplete Exception.e=" + e.toString());
                XSBugly.reportException(this, 110001, "onComplete Exception", "");
            }
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (i == 8) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        XSLog.e(TAG, "onError Exception.e=" + throwable.toString());
        XSBugly.reportException(this, 110001, "onError", throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (i == 8) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                UiUtils.showToast(this, getString(R.string.auth_cancel));
            }
            break;
            case MSG_AUTH_ERROR: {
                UiUtils.showToast(this, getString(R.string.auth_error));
            }
            break;
        }
        return false;
    }

    /**
     * If the constructor throws, null is returned and creation is tried again on the next call.
     */
    public LocationHelper getmLocationHelper() {
        if (mLocationHelper == null) {
            try {
                mLocationHelper = new LocationHelper(getApplicationContext());
                XSLog.i(TAG, "mLocationHelper created");
            } catch (Exception e) {
                e.printStackTrace();
                XSLog.e(TAG, "getmLocationHelper Exception.e=" + e.toString());
            }
        }
        return mLocationHelper;
    }

    @Override
    public boolean getNotImmersionBar() {
        return true;
    }
}
