/*
 * Sets up the app's process-wide state and gives static access to it through the instance and
 * context fields. onCreate fills the static storage paths, works around runtime and WebView
 * quirks, tracks the current activity, configures the HTTP client and starts the e-book reader.
 * initAPP is called separately and brings up cache, routing, preferences, the database config, the
 * user, badge state, push and crash reporting. Preferences, stateInfo, user and mRxManager stay
 * null until initAPP runs, so most later methods depend on it. Login flag, user, version and badge
 * state are all stored in preferences, badge state as JSON.
 */
package com.zennolia.app.school.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ResourceUtils;
import com.quanozo.saassdk.EllaReaderApi;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechUtility;
import com.liulishuo.filedownloader.FileDownloader;
import com.mob.MobSDK;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.location.Location;
import com.zennolia.app.school.application.location.LocationHelper;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.base.rx.RxManager;
import com.zennolia.app.school.components.acache.ACache;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.classdetail.entity.ClassData;
import com.zennolia.app.school.modules.mine.setting.AboutUsActivity;
import com.zennolia.app.school.modules.school.entity.SchoolData;
import com.zennolia.app.school.network.Interceptor.CommonInterceptor;
import com.zennolia.app.school.util.CDPreferenceOperateUtils;
import com.zennolia.app.school.util.TopActivityManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Multidex application class; its onCreate runs once per process, before any activity or service
 * of that process.
 */
public class CDApplication extends MultiDexApplication {

    public static final String ROLE_TEACHER = "teacher";
    public static final String ROLE_COMMON = "common";
    public static final String ROLE_STUDENT = "student";

    public static final String MUSE_ID = "47";
    public static final String MUSE_BN = "xslmx";
    public static final String DEVICE_ID = "101";

    /**
     * These paths stay null until makeClientFileDirs runs in onCreate, and initStoreDirs builds
     * File objects from them, so it must come after.
     */
    public static String APP_EXTERNAL_ROOT_PATH = null;
    public static String TEMP_FILE_PATH = null;
    public static String SOE_FILE_PATH = null;
    public static String AUDIO_PATH = null;
    public static String IMAGE_PATH = null;
    public static String RECORD_AUDIO_PATH = null;
    public static String BACKGROUND_AUDIO_PATH = null;
    public static String MIXER_AUDIO_PATH = null;

    /**
     * Holds the application object itself, set in onCreate, so static code such as
     * cancleTagAndAlias has a context that outlives every activity.
     */
    public static Context context;

    private static InetAddress inetAddress;
    private static String hostAddress;
    private static String hostName;

    /**
     * The pattern gives year, two-digit month and two-digit day with Chinese unit characters, so
     * two instants on the same calendar day format to equal strings; the daily sign check depends
     * on that.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Returns the object stored in onCreate; it is null if called before onCreate has run.
     */
    public static CDApplication getIntance() {
        return instance;
    }

    /**
     * Null until initAPP calls initUser; saveUserInfo later replaces it.
     */
    public UserEntity getUserInfo() {
        return user;
    }

    private UserEntity user;
    private static CDApplication instance;

    /**
     * Created here and again in initAPP, so a manager obtained through getAppManager before
     * initAPP is replaced.
     */
    private CDAppManager cdAppManager = new CDAppManager();
    private Location mLocation;

    /**
     * 拓展信息：用户当前信息的集合
     * 学校ID - 对应该学校的班级集合
     */
    private Map<Integer, SchoolData> schoolDataMap;
    /**
     * schoolDataMap and classDataMap are only written by their setters; getSchoolDataMap and
     * getClassDataMap read the maps kept inside stateInfo instead.
     */
    private Map<Integer, ClassData> classDataMap;

    /**
     * 保存徽章的逻辑
     */
    private BadgeStateInfo stateInfo;

    /**
     * Built in onCreate, which runs on the main thread, so work posted to this handler runs on the
     * main looper.
     */
    public Handler mHandlers;

    public BadgeStateInfo getStateInfo() {
        return stateInfo;
    }

    //外部辅助设备是否接入
    private boolean isHaveHeadset;
    //新增交互
    private int newInterativeNum;
    //新增系统消息
    private int newSysMsgNum;
    /**
     * Created in initAPP; saveUserInfo posts through it when the user changes, so saveUserInfo
     * relies on initAPP having run.
     */
    private RxManager mRxManager;


    public boolean isHaveHeadset() {
        return isHaveHeadset;
    }

    public void setHaveHeadset(boolean haveHeadset) {
        isHaveHeadset = haveHeadset;
    }

    public int getNewInterativeNum() {
        return newInterativeNum;
    }

    public void setNewInterativeNum(int newInterativeNum) {
        this.newInterativeNum = newInterativeNum;
    }

    public int getNewSysMsgNum() {
        return newSysMsgNum;
    }

    public void setNewSysMsgNum(int newSysMsgNum) {
        this.newSysMsgNum = newSysMsgNum;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any font scale other than 1 is reset to 1 in a copy of the configuration and applied to
        // the app resources, so the system font size setting does not enlarge the app's text;
        // super still receives the unchanged newConfig.
        if (newConfig.fontScale != 1) {//非默认值
            Resources res = getResources();
            Configuration config = new Configuration(newConfig);
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHandlers = new Handler();

        // instance and context are set first so that every later init step and callback can reach
        // the application through getIntance.
        instance = this;
        context = this;
        // Only computes path strings; the directories themselves are created later by
        // initStoreDirs.
        makeClientFileDirs();

        fixOPPOTimeout();

        initPhotoError();
        // The WebView data directory suffix must be set before any WebView is used in this
        // process, so this runs early in onCreate.
        addDiffirentDirForWebview();

        FileDownloader.init(getApplicationContext());

        // The activity is recorded on both create and resume, so TopActivityManager holds the most
        // recently created or resumed activity; nothing is cleared on pause or destroy.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                TopActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                TopActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });


        //网络请求
        EasyHttp.init(this);
        // EasyHttp.init must precede iniEasyHttp, which configures the instance that init sets up.
        iniEasyHttp();

        initEllaReader();
    }

    private void makeClientFileDirs() {
        // getExternalFilesDir(null) is concatenated as a string, so if it returns null the root
        // becomes the text "null/zennolia".
        APP_EXTERNAL_ROOT_PATH = getExternalFilesDir(null) + "/zennolia";
        TEMP_FILE_PATH = APP_EXTERNAL_ROOT_PATH + "/temp";
        SOE_FILE_PATH = APP_EXTERNAL_ROOT_PATH + "/soe";
        AUDIO_PATH = APP_EXTERNAL_ROOT_PATH + "/audio";
        IMAGE_PATH = APP_EXTERNAL_ROOT_PATH + "/image";
        RECORD_AUDIO_PATH = APP_EXTERNAL_ROOT_PATH + "/record";
        BACKGROUND_AUDIO_PATH = APP_EXTERNAL_ROOT_PATH + "/background";
        MIXER_AUDIO_PATH = APP_EXTERNAL_ROOT_PATH + "/mixer";
    }

    /**
     * 初始化应用程序数据
     */
    public void initAPP() {
        // Order matters here: initPreShare must come before initUser, initBadgeStateInfo and
        // anything else that calls getPreferenceUtils, and initStoreDirs needs the paths filled by
        // onCreate.
        SchoolUtils.log("initAPP============");
        initAcache();
        // ARouter's log and debug switches are set before ARouter.init so they take effect for
        // that init.
        ARouter.openLog();    // 打印日志
        ARouter.openDebug();  // 开启调试模式
        ARouter.init(this);
        x.Ext.init(this);
        x.Ext.setDebug(false); // 关闭xUtils3调试日志
        initPreShare();
        mRxManager = new RxManager();
        // Replaces the manager created when the field was initialised.
        cdAppManager = new CDAppManager();
        initStoreDirs();
        initDataBase();
        initUser();

        StatsConfig.getInstance().initStats();
        // The sign date is captured in the format yyyy年MM月dd日. getISign refreshes this value from
        // the clock before comparing, so it follows the current day.
        mDateSign = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        // Reads the SAVE_BADGE JSON from preferences, so it depends on initPreShare having run
        // above.
        initBadgeStateInfo();

        //极光初始化
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JAnalyticsInterface.setDebugMode(true);
        // MobSDK is initialised on a separate thread so the caller is not blocked; the policy
        // grant is submitted on that same thread right after init.
        new Thread(new Runnable() {
            @Override
            public void run() {

                MobSDK.init(CDApplication.getIntance());
                MobSDK.submitPolicyGrantResult(true);
            }
        }).start();
        //bugly
        initBugly();

    }

    /**
     * 初始化讯飞语音SDK，只初始化一次
     */
    public void initIflySdk() {
        // The flag becomes true only when createUtility returns a non-null utility, so a failed
        // attempt leaves it false and the next call tries again.
        if (iflyUtilityInited) {
            return;
        }
        // 设置申请的应用appid
        SpeechUtility speechUtility = SpeechUtility.createUtility(CDApplication.this, "appid=YOUR_IFLY_APP_ID");
        if (speechUtility != null) {
            iflyUtilityInited = true;
        } else iflyUtilityInited = false;
    }


    /**
     * Upgrade checks run every 60 * 1000 = 60000 ms (one minute), the upgrade module starts 3 *
     * 1000 = 3000 ms after init, and downloaded APKs go to the public Downloads directory.
     */
    private void initBugly() {
        // 自动初始化升级模块
        Beta.autoInit = true;
        // 设置是否自动检查更新
        Beta.autoCheckUpgrade = true;
        // 设置更新间隔
        Beta.upgradeCheckPeriod = 60 * 1000;
        // 延迟初始化
        Beta.initDelay = 3 * 1000;

        /**自定义图标 **/
        Beta.smallIconId = R.mipmap.app_logo;

        /**** 用于设置APK更新路径 *****/
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;
        // The upgrade dialog may be shown only while one of these two activities is in front.
        Beta.canShowUpgradeActs.add(NewMainActivity.class);
        Beta.canShowUpgradeActs.add(AboutUsActivity.class);
        // Bugly.init comes after all the Beta fields so those settings are already in place when
        // init runs.
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    private void addDiffirentDirForWebview() {
        // setDataDirectorySuffix exists from API 28; any process whose name differs from the
        // package name gets its own WebView data directory, because from that release separate
        // processes may not share one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    public void onTerminate() {
        // The platform calls onTerminate only in emulated environments, so this cleanup does not
        // run on real devices.
        SchoolUtils.Log("CDApp  onTerminate");
        super.onTerminate();
        // Any exception from destroying ARouter is ignored so termination goes on.
        try {
            ARouter.getInstance().destroy();
        } catch (Exception e) {

        }
    }

    /**
     * These host values are static and shared by the whole process; nothing in this class fills
     * them except the setters.
     */
    public static InetAddress getInetAddress() {
        return inetAddress;
    }

    public static void setInetAddress(InetAddress inetAddressIN) {
        inetAddress = inetAddressIN;
    }


    public static String getHostAddress() {
        return hostAddress;
    }

    public static void setHostAddress(String hostAddressIN) {
        hostAddress = hostAddressIN;
    }

    public static String getHostName() {
        return hostName;
    }

    public static void setHostName(String hostNameIN) {
        hostName = hostNameIN;
    }

    /**
     * 解决7.0以上分享图片出错问题 android.os.FileUriExposedException
     */
    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }


    /**
     * 通过反射停止FinalizerWatchdogDaemon，避免finalize超时崩溃
     */
    public void fixOPPOTimeout() {
        try {
            // Reaches the runtime's hidden finalizer watchdog by name: stop() is declared on its
            // superclass, and the static INSTANCE field gives the running watchdog object to stop.
            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object object = field.get(null);
            method.invoke(object);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private ACache aCache;

    public ACache getACache() {
        return aCache;
    }

    /**
     * 初始化缓存
     */
    private void initAcache() {
        // The cache is tied to the application context, so it lives as long as the process.
        aCache = ACache.get(this);
    }


    /**
     * 网络请求相关初始化
     */
    private void iniEasyHttp() {

        // The global cache mode is NO_CACHE, so the cache time, converter, size (100 * 1024 * 1024
        // = 104857600 bytes) and version settings matter only for requests that choose another
        // mode.
        EasyHttp.getInstance().setBaseUrl(com.zennolia.app.school.network.Backend.url("https://app.example/api/"))
                .setRetryCount(3)//默认网络不好自动重试3次
                .setRetryDelay(500)//每次延时500ms重试
                .setRetryIncreaseDelay(500)//每次延时叠加500ms
                .setCacheMode(CacheMode.NO_CACHE)        //不使用缓存
                .setCacheTime(-1L) //-1代表永远不失效
                .setCacheDiskConverter(new SerializableDiskConverter())//默认缓存使用序列化转化
                .setCacheMaxSize(100 * 1024 * 1024)//缓存最大大小为100M
                .setCacheVersion(1)//默认缓存版本为1
                .addInterceptor(new CommonInterceptor());//添加公共参数拦截器
    }

    /**
     * Guards initIflySdk so the speech utility is created at most once after a successful attempt.
     */
    private boolean iflyUtilityInited;

    //db
    private DbManager.DaoConfig dbConfig;

    /**
     * Only builds the config; nothing here opens a database, and getDBDaoConfig hands the config
     * out.
     */
    private void initDataBase() {
        //本地数据库
        dbConfig = new DbManager.DaoConfig()
                .setDbName("downloadworks.db")
                .setDbVersion(SchoolUtils.getAppVersionCode());

        dbConfig.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                // 升级时直接删除旧库
                try {
                    // The db version is the app versionCode, so every update that raises
                    // versionCode drops the whole database and its records are lost.
                    db.dropDb();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

        // 设置表创建的监听
        dbConfig.setTableCreateListener(new DbManager.TableCreateListener() {
            @Override
            public void onTableCreated(DbManager db, TableEntity<?> table) {
            }
        });

        // Lets xUtils wrap database writes in transactions.
        dbConfig.setAllowTransaction(true);
    }

    /**
     * 获取当前进程名字
     *
     * @param context 上下文
     * @return 进程名
     */
    private String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        // Matches the running processes by this process's pid; null is returned when no entry
        // matches.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public DbManager.DaoConfig getDBDaoConfig() {
        return dbConfig;
    }

    /**
     * 是否是新版本，是则记录当前版本号
     */
    public boolean isNewVersion() {

        // "1.0" is kept when the package lookup fails, so the comparison below still has a value.
        String versionName = "1.0";
        try {
            versionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 获取失败时按默认版本号比较
        }
        // Compared with the stored "version" (default "0"), so the first run returns true; for
        // example stored "2.3" and current "2.4" store "2.4" and return true, and the next call
        // returns false. Any difference counts, downgrades included.
        if (!versionName.equals(getPreferenceUtils().getString("version", "0"))) {
            getPreferenceUtils().setString("version", versionName);
            return true;
        }
        return false;
    }

    /**
     * android端EllaBook电子书阅读器初始化入口
     */
    private void initEllaReader() {

        //本地资源欢迎页面logo图片
        String logoPath = this.getFilesDir() + File.separator + "logo.png";
        // The logo asset is copied to internal storage on every start, and that path is passed to
        // the reader as its launch logo.
        ResourceUtils.copyFileFromAssets("xs_quanozo_logo.png", logoPath);
        EllaReaderApi.getInstance().setLinkMode(0)
                .setRootPath(this.getExternalFilesDir(null).getAbsolutePath() + File.separator + "quanozo")
                .setDownloadZipMode(1)
                .setLaunchLogoPath(logoPath, 255, 255, 255, 255)//引导页资源
                .init(this);
        // The debug switch is set after init.
        EllaReaderApi.isDebug(true);
    }


    /**
     * 学校ID与学校数据的映射，保存在徽章状态信息中
     */
    public Map<Integer, SchoolData> getSchoolDataMap() {

        // Creates the map inside stateInfo on first use, so callers always get a non-null map that
        // is part of the badge state; stateInfo itself is only set by initAPP or setStateInfo.
        if (null == stateInfo.getSchoolDataMap())
            stateInfo.setSchoolDataMap(new HashMap<Integer, SchoolData>());
        return stateInfo.getSchoolDataMap();
    }

    public void setSchoolDataMap(Map<Integer, SchoolData> schoolDataMap) {
        this.schoolDataMap = schoolDataMap;
        // Writes to both the field and stateInfo; only the stateInfo copy is read back by
        // getSchoolDataMap.
        stateInfo.setSchoolDataMap(schoolDataMap);
    }

    public Map<Integer, ClassData> getClassDataMap(int schoolId) {

        // An unknown school id gets a placeholder SchoolData with an empty name; for example
        // getClassDataMap(7) on empty state creates school 7 with an empty class map and returns
        // that map.
        if (null == getSchoolDataMap().get(schoolId))
            getSchoolDataMap().put(schoolId, new SchoolData(schoolId, ""));

        if (null == getSchoolDataMap().get(schoolId).getClassDataMap())
            getSchoolDataMap().get(schoolId).setClassDataMap(new HashMap<Integer, ClassData>());

        // The returned map is live inside stateInfo, so changes reach preferences only when
        // saveBadgeStateInfo is later called with that state.
        return stateInfo.getSchoolDataMap().get(schoolId).getClassDataMap();
    }

    public void setClassDataMap(Map<Integer, ClassData> classDataMap) {
        this.classDataMap = classDataMap;
    }


    /**
     * 解决app运行时请求方法数超过64K时产生build错误的问题标注
     *
     * @param base
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes from secondary dex files can
        // be loaded by the init code.
        MultiDex.install(this);
    }

    public CDAppManager getAppManager() {
        // Lazily creates a manager when none exists.
        if (cdAppManager == null) {
            cdAppManager = new CDAppManager();
        }
        return cdAppManager;
    }

    /**
     * 打印手机堆内存信息
     */
    private void initHeapSize() {
        // 获取应用的最大可分配内存
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Both values are the per-app heap limits in megabytes reported by ActivityManager; they
        // are only logged.
        int memClass = manager.getMemoryClass();
        int memLargeClass = manager.getLargeMemoryClass();
        LogUtil.d("当前程序获可分配的内存：" + memClass);
        LogUtil.d("当前程序获可分配的最大内存：" + memLargeClass);
    }

    public Location getLocation() {
        // Lazily creates a Location, so a null passed to setLocation is replaced by a fresh one on
        // the next get.
        if (mLocation == null) {
            mLocation = new Location();
        }
        return mLocation;
    }

    public void setLocation(Location mLocationIN) {
        this.mLocation = mLocationIN;
    }


    private static CDPreferenceOperateUtils preferenceOperateUtils;

    private void initPreShare() {
        // The helper is static and created once per process, even if initPreShare runs again.
        if (preferenceOperateUtils == null) {
            preferenceOperateUtils = new CDPreferenceOperateUtils(this);
        }
    }

    public CDPreferenceOperateUtils getPreferenceUtils() {
        // Returns null until initAPP has called initPreShare.
        return preferenceOperateUtils;
    }

    private void initHandlerException() {
        // When installed, the handler logs the message, kills this process and exits with status
        // 1, replacing whatever default handler was set before it.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                LogUtil.e("捕捉到程序异常信息：" + e.getMessage());
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
    }

    /**
     * 获取当前的登录状态
     */
    public boolean getLoginStatus() {

        // The same "logged" key is recomputed from the token by initUser on every initAPP.
        return getPreferenceUtils().getBoolean("logged", false);
    }

    public void setLoginStatus(boolean loginIN) {

        getPreferenceUtils().setBoolean("logged", loginIN);
    }

    public void setStateInfo(BadgeStateInfo stateInfo1) {
        this.stateInfo = stateInfo1;
    }

    private void initBadgeStateInfo() {
        // When Gson yields null for the stored value, a new empty BadgeStateInfo is used below, so
        // stateInfo is never null after this method.
        stateInfo = new Gson().fromJson(getPreferenceUtils().getString(SAVE_BADGE, ""), BadgeStateInfo.class);

        if (null == stateInfo) {
            stateInfo = new BadgeStateInfo();
        }
    }

    public static final String SAVE_BADGE = "save_badge";
    public static final String ALL_SAVE_BADGE = "all_save_badge";

    public void saveBadgeStateInfo(BadgeStateInfo badgeStateInfo) {
        // Null is ignored; the JSON goes under SAVE_BADGE, the key initBadgeStateInfo reads back
        // on the next initAPP.
        if (null == badgeStateInfo)
            return;
        getPreferenceUtils().setString(SAVE_BADGE, new Gson().toJson(badgeStateInfo));
        Log.e("保存", "数据");
    }

    public void saveAllBadgeStateInfo(AllBadgeStateInfo allBadgeStateInfo) {
        // Stored under ALL_SAVE_BADGE, a key no method in this class reads back.
        getPreferenceUtils().setString(ALL_SAVE_BADGE, new Gson().toJson(allBadgeStateInfo));
    }

    private void initUser() {
        user = getPreferenceUtils().getConfig(UserEntity.class);
        // The login flag follows the token: a null or empty token means logged out.
        if (TextUtils.isEmpty(user.getToken())) {
            getPreferenceUtils().setBoolean("logged", false);
        } else {
            getPreferenceUtils().setBoolean("logged", true);
        }

    }

    public void saveUserInfo(UserEntity user) {
        // USER_UPDATE is posted only when equals reports a different user, while the VIP flag and
        // the full config are written on every call; logout passes a fresh UserEntity this way.
        if (!this.user.equals(user)) {
            this.user = user;
            mRxManager.post("USER_UPDATE", user);
        }
        //单独保存会员标识
        getPreferenceUtils().setBoolean("isVIP", user.isIs_vip());
        getPreferenceUtils().setConfig(user);

    }

    public void logout() {
        setLoginStatus(false);
        saveUserInfo(new UserEntity());
    }

    private String mDateSign;

    public boolean getISign(String userId) {
        // mDateSign is refreshed on each call, so the check uses today's date: a stored date equal
        // to today's string returns true, any other stored date returns false.
        mDateSign = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        Log.e("每日一读", userId + "," + mDateSign + "," + getPreferenceUtils().getSignDate(userId));
        if (!getPreferenceUtils().getSignDate(userId).equals(mDateSign)) {
            return false;
        } else {
            return true;
        }
    }

    public void setIsSign(String userId) {
        // getISign runs twice here; the second call leaves mDateSign at today's string, which is
        // the value stored, so repeated calls on one day write the date once.
        Log.e("每日一读状态", "" + getISign(userId));
        if (!getISign(userId)) {
            getPreferenceUtils().setSignDate(userId, mDateSign);
        }
    }

    public void clearSharePreference() {
        getPreferenceUtils().clear();
    }

    /**
     * 初始化存储目录
     */
    private void initStoreDirs() {
        // The temp, audio, background, record and mixer directories are created; the soe and image
        // paths are not created here.
        File tempFile = new File(TEMP_FILE_PATH);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        File audioFile = new File(AUDIO_PATH);
        if (!audioFile.exists()) {
            audioFile.mkdirs();
        }
        File backgrounddirs = new File(BACKGROUND_AUDIO_PATH);
        if (!backgrounddirs.exists()) {
            backgrounddirs.mkdirs();
        }

        File recordfileDirs = new File(RECORD_AUDIO_PATH);
        if (!recordfileDirs.exists()) {
            recordfileDirs.mkdirs();
        }

        File file = new File(MIXER_AUDIO_PATH);
        if (!file.exists()) {
            // mkdir creates only the last level, which works because the mkdirs calls above have
            // already created the shared root directory.
            file.mkdir();
        }
    }

    /**
     * 退出登录清除别名
     */
    public void cancleTagAndAlias() {
        // Removes the push alias using sequence number 0.
        JPushInterface.deleteAlias(context, 0);
    }

    private LocationHelper mLocationHelper;

    public LocationHelper getmLocationHelper() {
        // If the LocationHelper constructor throws, the error is printed and null is returned, and
        // the next call tries to create it again.
        if (mLocationHelper == null) {
            try {
                mLocationHelper = new LocationHelper(getApplicationContext());
                Log.i("", "mLocationHelper created");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mLocationHelper;
    }

}
