/*
 * A shared base for the app's screens. onCreate either restarts the task from SplashActivity when
 * the screen is being recreated from saved state, or loads the user's member id and token, builds
 * the request helpers and a per-screen thread pool, registers with the application's activity
 * manager, styles the status bar and then calls the iniView hook. onDestroy undoes that setup in
 * the same spirit and tolerates the early-return path. Runtime permissions go through a confirm
 * dialog and request code 321, then onRequestPermissionsResult reports to a stored delegate. A
 * WeChat mini-program launch uses a 500 ms timer and the isOpenWxMP flag, which onPause sets, to
 * decide whether to fall back to opening the app itself.
 */
package com.zennolia.app.school.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.qiniu.android.utils.StringUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.rx.RxManager;
import com.zennolia.app.school.components.CommonProgressDialog;
import com.zennolia.app.school.components.acache.ACache;
import com.zennolia.app.school.components.timepicker.DatePickDialog;
import com.zennolia.app.school.components.timepicker.OnSureLisener;
import com.zennolia.app.school.components.timepicker.bean.DateType;
import com.zennolia.app.school.main.SplashActivity;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.webview.entity.OpenMiniProgramBean;
import com.zennolia.app.school.network.IRequestManager;
import com.zennolia.app.school.network.RequestFactory;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.SchoolHttpUtils;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.CDNetWorkUtil;
import com.zennolia.app.school.util.IntentObject;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.xutils.x;

import rx.functions.Action1;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements IRequestCallback so request helpers can report into the onSuccess and onFailure
 * defaults below, which subclasses override.
 */
public abstract class NewBaseActivity extends AppCompatActivity implements IRequestCallback {
    private final String TAG = "NewBaseActivity";
    public RxManager mRxManager;
    public IRequestManager mIRequestManager;
    public SchoolHttpUtils mSchoolHttpUtils;
    private static final int MSG_ON_START = 0;
    private static final int MSG_ON_STOP = 1;
    private static final int MSG_ON_PAUSE = 2;
    private static final int MSG_ON_RESUME = 3;
    private static final int MSG_ON_PROGRESS = 4;
    private static final int MSG_ON_CHANGE = 5;
    private static final int MSG_ON_ERROR = 6;
    private static final int MSG_ON_BUFFERING_UPDATE = 7;
    /**
     * Static, so one map is shared by every screen for as long as the process lives.
     */
    public static final Map<String, String> showBarMap = new HashMap<>();
    /**
     * 开启或者关闭沉浸式状态模式，默认开启
     */
    protected boolean immersions = true;
    protected ImmersionBar mImmersionBar;
    public IProgressDialog dialog;//统一dialog操作

    /**
     * Static and shared by all screens, unlike the per-instance identity fields below.
     */
    public static String curWebviewID = "";
    /**
     * Built in onCreate from the user info's member id with "" appended, which turns the id into a
     * string; it is empty when there is no user info or when onCreate failed.
     */
    public String mMemberId;//用户唯一标示，等同于memberID，未登陆为空
    public String mToken;//用户token
    public List<String> mParamsList;//通用参数
    public ACache aCache;
    public CommonProgressDialog commonProgressDialog=null;//遮罩界面

    /**
     * Static flags shared by every screen; nothing in this class sets them.
     */
    public static boolean isPrincipal = false;//当前用户为“校长”
    public static boolean isTeacher = false;//当前用户为“教师”
    private SharedPreferences sharedPreferences;
    private InputMethodManager imm;

    /**
     * Created while the activity is constructed on the main thread, so the Handler binds to the
     * main looper and runs posted work there.
     */
    public Handler popHandler = new Handler();

    /**
     * Reads the clicked view's tag as a route string and hands it to Router.imp with the
     * application context. A view with no tag throws on toString, and the catch swallows it, so
     * the click does nothing.
     */
    public View.OnClickListener publickOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                Router.imp(CDApplication.getIntance(),view.getTag().toString());
            }catch (Exception e){
            }
        }
    };
    /**
     * Created lazily by the first openCustomSystem call and kept for later calls.
     */
    public IWXAPI wxapi=null;
    /**
     * 打开自定义的微信小程序 2
     */
    public boolean isOpenWxMP=false;
    /**
     * 隐藏掉顶部导航栏
     */
    public boolean h5NotBar=false;
    /**
     * 是否不开启沉浸式状态栏操作
     * @return
     */
    public boolean getNotImmersionBar(){
        return false;
    }

    /**
     * 打开自定义的微信小程序
     * @param miniProgramBean 小程序参数
     */
    public void openCustomSystem(OpenMiniProgramBean miniProgramBean){
        try {
            if(wxapi==null) {
                wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            }
            if(!wxapi.isWXAppInstalled()){
                UiUtils.showToast(this,"当前设备没有安装微信");
                return;
            }
            // The default bean needs getUserInfo() to be non-null; otherwise the exception goes to
            // the catch and shows the failure toast.
            if(miniProgramBean==null) {
                miniProgramBean = new OpenMiniProgramBean();
                miniProgramBean.setProgram_type("0");
                miniProgramBean.setUser_name("YOUR_MINI_PROGRAM_ID");
                miniProgramBean.setPath("pages/customer_service/customer_service?member_id=" + CDApplication.getIntance().getUserInfo().getMemberId());
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = miniProgramBean.getUser_name(); // 填小程序原始id
            req.path = miniProgramBean.getPath();  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            //体验版 1 发布版 0（调试阶段也用 1）
            req.miniprogramType = SchoolUtils.str2Int(miniProgramBean.getProgram_type());
            wxapi.sendReq(req);
            // Reset before the timer starts, so only a pause that comes after sendReq counts as
            // the mini program having opened.
            isOpenWxMP = false;
            // The task runs on the Timer's own background thread. Example: sendReq at 0 ms and an
            // app switch pauses this screen at 200 ms, so the flag is true at 500 ms and the
            // fallback is skipped. With no pause by 500 ms, openWxMp2 runs.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(!isOpenWxMP){
                        openWxMp2();
                    }
                }
            }, 500);
        }catch (Exception e){
            SchoolUtils.Log(e.getMessage());
            UiUtils.showToast(this,"打开失败");
        }
    }

    /**
     * 设置沉浸模式
     * @param full true全屏模式，false,默认模式
     */
    protected void setStatus(boolean full){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(full){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setStatusBarColor(Color.TRANSPARENT);

                SchoolUtils.setAndroidNativeLightStatusBar(this,true);
            }else{
                getWindow().setStatusBarColor(Color.WHITE);
            }
        }
    }

    /**
     * 检查网络，无网络时提示去系统设置
     * @return 网络是否可用
     */
    protected boolean checkNet(){
        // Returns false at once while the dialog is still showing. The user's answer only decides
        // whether the system Settings screen opens, so callers cannot wait on it.
        if(!CDNetWorkUtil.isNetworkAvailable(CDApplication.getIntance())){
            SchoolUtils.confirmDialog(this,"网络异常，请检查网络设置!","","设置","", new SchoolUtils.ConfirmResult() {
                @Override
                public void confirmResult(boolean result) {
                    if(result){
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                }
            });
            return false;
        }
        return true;
    }

    //方案2，若打开失败则打开微信应用
    private void openWxMp2(){
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            startActivity(intent);
        }catch (Exception e){
        }
    }
    @Override
    protected void onPause(){
        // Set on every pause of this screen, not only one caused by the mini program, so any pause
        // inside the 500 ms window suppresses the fallback.
        isOpenWxMP = true;
        super.onPause();
    }
    /**
     * 设置沉浸模式
     * @param full true全屏模式，false,默认模式
     */
    public void setFullScreen(boolean full){
        //沉浸模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(full){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setStatusBarColor(Color.TRANSPARENT);

                SchoolUtils.setAndroidNativeLightStatusBar(this,true);
            }else{
                getWindow().setStatusBarColor(Color.WHITE);
            }
        }
    }


    //解决系统字体更改导致APP字体也改变问题
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    public IProgressDialog getDialog() {
        return dialog;
    }

    public void setDialog(IProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            XSLog.i(TAG, "onCreate");
            Log.i(TAG, getClass().getName() + " onCreate savedInstanceState =" + savedInstanceState);
            // A non-null state means the system recreated the screen. Instead of restoring, it
            // reports code 10001, clears the task, restarts at SplashActivity and returns. Fields
            // stay null, which is why onDestroy checks for null before cleaning up.
            if (savedInstanceState != null) {
                XSLog.i(TAG, "savedInstanceState!=null");
                //activity 被回收重启
                XSBugly.reportException(this, 10001, "savedInstanceState!=null", "");
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            }

            // 初始化View，必须放在所有控件操作代码的上面
            x.view().inject(this);
            // No user before 同意 (the consent's pages): initAPP, which starts ARouter and reads the user, has not run.
            if (CDApplication.getIntance().getUserInfo() != null) {
                ARouter.getInstance().inject(this);
                // Appending "" converts the member id to a string for the field.
                mMemberId = CDApplication.getIntance().getUserInfo().getMemberId() + "";
                mToken = CDApplication.getIntance().getUserInfo().getToken();
            } else {
                mMemberId = "";
                mToken = "";
            }
            // The same preference file that getSharedDataByKey and saveSharedDataByKey read and
            // write.
            sharedPreferences = getSharedPreferences("userSelect", MODE_PRIVATE);
            mIRequestManager = RequestFactory.getRequestManager();
            mSchoolHttpUtils = new SchoolHttpUtils();
            mParamsList = new ArrayList<>();
            mRxManager = new RxManager();
            CDApplication application = (CDApplication) getApplication();
            // Paired with removeActivity in onDestroy.
            application.getAppManager().addActivity(this);
            aCache = CDApplication.getIntance().getACache();
            // The field belongs to this instance, so it is always null on the first create. It has
            // 3 core threads, a maximum of 5, a queue of 50, and extra threads that idle for 1 s
            // are removed. Example: 60 long tasks at once give 3 running, 50 queued and 2 extra
            // threads, so the 56th execute is rejected with an exception.
            if(threadPoolExecutor==null){
                threadPoolExecutor = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(50));
            }
            // 处理子类业务逻辑
            initImmersionBar();
            iniView();
            // Each getDialog call builds a new non-cancelable progress dialog through SchoolUtils.
            dialog = new IProgressDialog() {
                @Override
                public Dialog getDialog() {
                    return  SchoolUtils.showProgressDialog(NewBaseActivity.this,"", false, false);
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
            XSLog.e(TAG, "onCreate", e);
            mMemberId="";
            mToken="";
            UiUtils.showToast(this,"页面初始化失败");
            XSBugly.reportException(this, 10002, "onCreate exception", e.getMessage());
        }
    }

    /**
     * True only once the view with id main_layout exists and has been laid out with a non-zero
     * width and height. It is false before the first layout, or when the layout has no such view.
     */
    public boolean activityLoadOver() {
        View view = findViewById(R.id.main_layout);
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * When this is null, for example after the recreation early return, threadExecute drops the
     * task silently. After shutdownNow the field stays non-null, and a standard pool then rejects
     * new tasks with an exception.
     */
    private ThreadPoolExecutor threadPoolExecutor=null;
    /**
     * The callback runs on a pool thread, so any UI work in it must be posted back to the main
     * thread.
     */
    public void threadExecute(final CallBack callBack){
        if(threadPoolExecutor!=null) {
            threadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    callBack.call();
                }
            });
        }
    }
    /**
     * 线程执行
     * @param callBack 需要调用的函数类
     * @param reg1 入参
     */
    public void threadExecute(final CallBackApi callBack, final Object reg1){
        if(threadPoolExecutor!=null) {
            threadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    callBack.call(reg1);
                }
            });
        }
    }
    /**
     * shutdownNow interrupts running tasks and drops the queued ones.
     */
    public void threadExecuteStop(){
        if(threadPoolExecutor!=null) {
            threadPoolExecutor.shutdownNow();
        }
    }


    /**
     * The key gets "_" plus the current member id, so each user keeps separate values. Example:
     * key "grade" for member 42 reads "grade_42", and a missing entry returns "". The user info
     * must be non-null.
     */
    public String getSharedDataByKey(String key) {
        if (sharedPreferences == null)
            sharedPreferences = getSharedPreferences("userSelect", MODE_PRIVATE);
        return sharedPreferences.getString(key + "_" + CDApplication.getIntance().getUserInfo().getMemberId(), "");
    }

    public void saveSharedDataByKey(String key, String data) {
        if (sharedPreferences == null)
            sharedPreferences = getSharedPreferences("userSelect", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes synchronously on the calling thread.
        editor.putString(key + "_" + CDApplication.getIntance().getUserInfo().getMemberId(), data);
        editor.commit();
    }

    /**
     * The count of images still to process. It is one field per screen, so a second uploadImages
     * call overwrites it.
     */
    private int imgLen = 0;
    /**
     * java.util.Timer cannot be reused once cancelled, so each uploadImages call starts a new one.
     */
    Timer timer;

    /**
     * 每秒从列表末尾取一张图片进行压缩
     * @param listImages 图片路径列表
     */
    protected void uploadImages(final List<String> listImages) {
        if (listImages == null || listImages.size() <= 0) {
            return;
        }
        imgLen = listImages.size();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, not the main thread.
                if (imgLen > 0) {
                    SchoolUtils.Log(imgLen + "上传图片：" + listImages.get(imgLen - 1));
                    compressImg(listImages.get(imgLen - 1));
                    imgLen--;
                } else {
                    SchoolUtils.Log(imgLen + "上传图片：完成");
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * Luban writes into CDApplication.TEMP_FILE_PATH and skips files under 100 KB. A progress
     * dialog shows from start until success or error, and the output path is only logged.
     */
    private void compressImg(String imagePath) {
        Luban.with(this).load(imagePath).setTargetDir(CDApplication.TEMP_FILE_PATH).ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        SchoolUtils.Log("开始压缩");
                        SchoolUtils.showProgressDialog(NewBaseActivity.this, "图片压缩中，请稍候……");
                    }

                    @Override
                    public void onSuccess(File file) {
                        SchoolUtils.Log("压缩完成" + file.getPath());
                        SchoolUtils.stopProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        SchoolUtils.Log("压缩失败");
                        SchoolUtils.stopProgressDialog();
                    }
                }).launch();
    }

    /**
     * Takes effect only when an ImmersionBar already exists, which means initImmersionBar ran and
     * getNotImmersionBar returned false. Unlike the init overloads, it also switches to dark
     * status bar text.
     */
    protected void setTransparent() {
        if (mImmersionBar != null) {
            mImmersionBar.statusBarColor(android.R.color.transparent).fitsSystemWindows(true).statusBarDarkFont(true).init();  //所有子类都将继承这些相同的属性
        }
    }

    /**
     * 沉浸式指定颜色
     *
     * @param statusDark 是否 fitsSystemWindows
     * @param bgColor    背景颜色
     */
    protected void initImmersionBar(boolean statusDark, int bgColor) {
        if(getNotImmersionBar())return;
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(bgColor).fitsSystemWindows(statusDark).init();
    }

    /**
     * 沉浸式状态默认透明
     */
    protected void initImmersionBar() {
        if(getNotImmersionBar())return;
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.transparent).fitsSystemWindows(true).init();
    }

    /**
     * 沉浸式指定颜色
     *
     * @param bgColor 背景颜色
     */
    protected void initImmersionBar(int bgColor) {
        if(getNotImmersionBar())return;
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(bgColor).fitsSystemWindows(true).init();
    }

    /**
     * 全屏模式 ,带有虚拟按键
     * @param fullType 是否需要虚拟按键
     */
    protected void setFullScreenBar(boolean fullType) {
        if (mImmersionBar != null){
            ImmersionBar.destroy(this,null);
        }
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.transparent).navigationBarColor(R.color.transparent).fullScreen(fullType).init();
    }

    @Override
    protected void onDestroy() {
        XSLog.i(TAG, "onDestroy");
        if (mRxManager != null) {
            mRxManager.clear();
        }
        if (mParamsList != null)
            mParamsList.clear();
        imm = null;
        if (mImmersionBar != null)
            ImmersionBar.destroy(this, null);//不调用该方法，如果界面bar发生改变，在不关闭app的情况下，退出此界面再进入将记忆最后一次bar改变的状态
        JAnalyticsInterface.onPageEnd(this, getClass().getCanonicalName());
        ((CDApplication) getApplication()).getAppManager().removeActivity(this);
        SchoolUtils.stopProgressDialog();
        // Interrupts pool tasks that are still running so they do not keep working for a destroyed
        // screen.
        if(threadPoolExecutor!=null) {
            threadPoolExecutor.shutdownNow();
        }
        // A screen finished for good (not recreated) frees the objects its intent brought.
        if (isFinishing())
            IntentObject.removeObjectExtras(getIntent());
        super.onDestroy();
    }

    /**
     * 初始化后的逻辑，子类可重写
     */
    protected void iniView() {
        XSLog.i(TAG, "iniView: " + getClass().getCanonicalName());
        JAnalyticsInterface.onPageStart(this, getClass().getCanonicalName());
    }

    // 显示toast信息
    protected void toast(String info) {
        UiUtils.showToast(this, info);
    }

    public void startActForResult(Intent intent, int requestcode) {
        startActivityForResult(intent, requestcode);
        overridePendingTransition(R.anim.activity_anima_fromright,
                R.anim.activity_anima_toleft);
    }

    /**
     * Unlike toast, this skips null or empty text.
     */
    public void showToast(String toast) {
        if(StringUtils.isNullOrEmpty(toast))return;
        UiUtils.showToast(this, toast);
    }

    public void startAct(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.activity_anima_fromright,
                R.anim.activity_anima_toleft);
    }

    /**
     * Returns the runtime subclass's simple name, not the base class's.
     */
    public String getLogTAG() {
        return this.getClass().getSimpleName();
    }

    /**
     * Bound by showFlowerPop from the pop_flower layout, and null until the first call.
     */
    public TextView big_flower,small_flower,sum_1,sum_2,sum_3,sum_4,sum_5,summit;
    public PopupWindow flowerpop;
    public String workid,from;//from的值为“专辑”时走专辑接口
    /**
     * @param work_id 作品id
     * @param from 获取赞赏的来源
     */
    public void showFlowerPop(View view, Context mContext, String work_id,String from) {
        workid = work_id;
        this.from = from;
        // 一个自定义的布局，作为显示的内容
        flowerpop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.pop_flower, null);
        big_flower = contentView.findViewById(R.id.pop_flower_big);
        small_flower = contentView.findViewById(R.id.pop_flower_small);
        sum_1 = contentView.findViewById(R.id.pop_flower_1);
        sum_2 = contentView.findViewById(R.id.pop_flower_2);
        sum_3 = contentView.findViewById(R.id.pop_flower_3);
        sum_4 = contentView.findViewById(R.id.pop_flower_4);
        sum_5 = contentView.findViewById(R.id.pop_flower_5);
        summit = contentView.findViewById(R.id.pop_flower_summit);
        big_flower.setOnClickListener(flowerClick);
        small_flower.setOnClickListener(flowerClick);
        sum_1.setOnClickListener(flowerClick);
        sum_2.setOnClickListener(flowerClick);
        sum_3.setOnClickListener(flowerClick);
        sum_4.setOnClickListener(flowerClick);
        sum_5.setOnClickListener(flowerClick);
        summit.setOnClickListener(flowerClick);
        // 设置好参数之后再show
        flowerpop.setContentView(contentView);
        flowerpop.setFocusable(false);  //外部可点击
        flowerpop.setBackgroundDrawable(new BitmapDrawable());
        flowerpop.setOutsideTouchable(true);
        flowerpop.showAtLocation(view, Gravity.BOTTOM, 0 ,0);
    }

    /**
     * Defaults to small_flower and 1, and these persist across popups.
     */
    public String flowerType = "small_flower";
    public int count = 1;
    /**
     * Type buttons set flowerType, number buttons set count, and submit sends the current pair.
     * Example: big, then 3, then submit calls sendflower(workid, "big_flower", 3).
     */
    View.OnClickListener flowerClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch(view.getId()){
                case R.id.pop_flower_big:
                    flowerType = "big_flower";
                    break;
                case R.id.pop_flower_small:
                    flowerType = "small_flower";
                    break;
                case R.id.pop_flower_1:
                    count = 1;
                    break;
                case R.id.pop_flower_2:
                    count = 2;
                    break;
                case R.id.pop_flower_3:
                    count = 3;
                    break;
                case R.id.pop_flower_4:
                    count = 4;
                    break;
                case R.id.pop_flower_5:
                    count = 5;
                    break;
                case R.id.pop_flower_summit:
                    sendflower(workid,flowerType,count);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The guard rejects an empty type or a zero count. from is compared with equals, so
     * showFlowerPop must have received a non-null from. The "专辑" path hands off to ZSAPI. The
     * other path posts with the member id and token and shows the returned string, or the error
     * message, as a toast.
     */
    private void sendflower(String workid,String type,int count){
        if("".equals(type)||count==0){
            showToast("请选择花类型和花数量");
            return;
        }
        if(from.equals("专辑")){
            new ZSAPI(this).sendflower(workid,type,String.valueOf(count));
        }else{
            RetrofitManager.getInstance().sendflower(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                    CDApplication.getIntance().getUserInfo().getToken(),workid,type,count
                    ).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    showToast(s);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showToast(throwable.getMessage());
                }
            });
        }

    }

    /**
     * 返回
     * @param view
     */
    public void back(View view) {
        SchoolUtils.hideInput(this);
        finish();
        overridePendingTransition(R.anim.finish_in, R.anim.finish_to);
    }

    @Override
    public void onSuccess(String responseMsg, int flag) {
        Log.e("jw","onSuccess: "+responseMsg);
    }

    @Override
    public void onFailure(Throwable e) {
        // Leaves error display to SchoolUtils.dealHttpError.
        SchoolUtils.dealHttpError(this,e);
    }


    /**
     * Returns without asking when the list is null or empty. Code 321 sends the answer through
     * onRequestPermissionsResult to the delegate.
     */
    public void startRequestPermission(String[] permissions){
        if(permissions==null||permissions.length<=0){
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    /**
     * Asks for the permissions field, which getPermissionOnMainThread may have replaced.
     */
    public void startRequestPermission2(){
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    /**
     * Does nothing without a delegate. The delegate stays stored after use, so later requests on
     * this screen report to it until it is replaced.
     */
    public void agreePermissions() {
        if (requestPermissionDelegate != null) {
            requestPermissionDelegate.onSuccess();
        }
    }

    public void refusePermissions() {
        if (requestPermissionDelegate != null) {
            requestPermissionDelegate.onCancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG,"onRequestPermissionsResult "+permissions.toString()+"grant="+grantResults.toString());
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are only handled on Android 6.0 and later, where permissions are asked at run
        // time. On earlier versions the delegate is never called back.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // onSuccess fires once, at the last result, when every permission was granted. At the
            // first denied one the loop stops, so for [granted, denied] the delegate sees onCancel.
            for(int i=0;i<grantResults.length;i++){
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // A denial with no rationale to show usually means the user chose not to be
                    // asked again. Then the settings dialog appears and the delegate gets no
                    // callback. Example: [granted, denied-with-no-rationale] shows the dialog
                    // only.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        //点击了不在提示,帮用户跳到app权限设置界面
                        goToAppSetting = false;
                        showDialogTipUserGoToAppSettting();
                        return;
                    }
                    refusePermissions();
                    return;
                }else if(i==grantResults.length-1){
                    agreePermissions();
                }
            }
        }
    }

    /**
     * Sets the window's alpha and adds the dim-behind flag for any value but 1. Example: 0.7f dims
     * the window, and 1f restores it and clears the flag.
     */
    public void setBgAlpha(float bgAlpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(params);
    }

    /**
     * goToAppSetting() sets this to true, and the settings tip in onRequestPermissionsResult
     * resets it to false; nothing else in this class reads it.
     */
    public boolean goToAppSetting = false;

    /**
     * Uses a fixed message. The confirm button opens the app's settings page, and the other button
     * does nothing.
     */
    public void showDialogTipUserGoToAppSettting() {
        SchoolUtils.confirmDialog(this,"请在-应用设置-权限-中，允许寻声朗读使用相机权限、存储权限、麦克风权限、定位权限","必要权限未开启","立即开启","", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {
                if(result){
                    goToAppSetting();
                }
            }
        });
    }
    public void showDialogTipUserGoToAppSettting(String msg) {
        SchoolUtils.confirmDialog(this,msg,"必要权限未开启","立即开启","", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {
                if(result){
                    goToAppSetting();
                }
            }
        });
    }

    // 跳转到应用权限设置页
    public void goToAppSetting() {
        // Set before launching the settings page with request code 123. This class does not handle
        // that result, so reacting to it is left to subclasses.
        goToAppSetting = true;
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123); //123为自己定义的请求码
    }

    /**
     * The default prompt, which getPermissionOnMainThread replaces.
     */
    public String permissionMsg = "寻声朗读需要开启录音、文件读写权限，否则您将无法正常使用";
    /**
     * Counts permissions in the permissions field that are not yet granted. Example: audio granted
     * and both storage permissions missing gives 2, so the dialog shows, and declining it finishes
     * the screen. With none missing, iPermission.goOn runs at once.
     */
    public void getPermission(){
        int count = 0;
        for (String s :permissions
                ) {
            if (ContextCompat.checkSelfPermission(this, s)
                    != PackageManager.PERMISSION_GRANTED) {
                count++;
            }
        }
        if(count!=0){
            showDialogTipUserRequestPermission2();
        }else{
            if(iPermission!=null) {
                iPermission.goOn();
            }
        }
    }

    private IRequestPermissionDelegate requestPermissionDelegate;

    /**
     * Stores the delegate, list and message before posting, so it can be called from a background
     * thread. The check and dialog then run on the main thread. Each call overwrites the previous
     * values.
     */
    public void getPermissionOnMainThread(final String[] permissions, final String permissionMsg, IRequestPermissionDelegate requestPermissionDelegate){
        this.requestPermissionDelegate = requestPermissionDelegate;
        this.permissions = permissions;
        this.permissionMsg=permissionMsg;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getPermissionV2();
            }
        });
    }
    /**
     * Same count as getPermission, but when all are granted it calls the delegate's onSuccess
     * without any request.
     */
    private void getPermissionV2(){
        int count = 0;
        for (String s :permissions
        ) {
            if (ContextCompat.checkSelfPermission(this, s)
                    != PackageManager.PERMISSION_GRANTED) {
                count++;
            }
        }
        if(count!=0){
            showDialogTipUserRequestPermissionV2();
        }else{
            if(requestPermissionDelegate!=null) {
                requestPermissionDelegate.onSuccess();
            }
        }
    }

    /**
     * Declining here reports onCancel to the delegate instead of closing the screen.
     */
    private void showDialogTipUserRequestPermissionV2(){
        SchoolUtils.confirmDialog(this,permissionMsg,"必要权限未开启", "立即开启", "",new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {
                if(result){
                    startRequestPermission2();
                }else{
                    if(requestPermissionDelegate!=null) {
                        requestPermissionDelegate.onCancel();
                    }
                }
            }
        });
    }

    /**
     * Declining here finishes the screen.
     */
    public void showDialogTipUserRequestPermission2(){
        SchoolUtils.confirmDialog(this,permissionMsg,"必要权限未开启", "立即开启", "",new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {
                if(result){
                    startRequestPermission2();
                }else{
                    finish();
                }
            }
        });
    }

    /**
     * The default set for getPermission and startRequestPermission2, until
     * getPermissionOnMainThread replaces it.
     */
    public String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.finish_in, R.anim.finish_to);
    }

    /**
     * goOn is called only from getPermission, when every permission is already granted.
     */
    public interface IPermission{
        void goOn();
    }

    public  NewBaseActivity.IPermission iPermission = null;

    public void animFinish(){
        finish();
        overridePendingTransition(R.anim.finish_in, R.anim.finish_to);
    }

    /**
     * Uses the in_from_right/out_to_left pair, whereas startAct uses the activity_anima pair.
     */
    public void animStartActivity(Intent intent){
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * IOS时间
     * @param dt
     * @param timeType
     * @param title 标题
     * @param callBack
     */
    public void showDatePickDialog(Date dt, DateType timeType, String title, final CallBackApi callBack){
        // This local dialog hides the dialog field. A null dt leaves the picker's own start date,
        // and the chosen Date goes to callBack.call.
        DatePickDialog dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置开始时间
        if(dt!=null){
            dialog.setStartDate(dt);
        }
        //设置标题
        dialog.setTitle(title);

        //设置类型
        dialog.setType(timeType);
        //设置选择回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                callBack.call(date);
            }
        });
        dialog.show();
    }

}
