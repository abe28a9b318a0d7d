/*
 * Gives each screen a shared base: onCreate injects ARouter extras and xUtils views, registers the
 * activity with the application's activity manager, creates and attaches the presenter, runs the
 * subclass's initdata, then styles the status bar and opens the preference file. onDestroy
 * detaches the presenter, clears RxManager subscriptions and unregisters the activity. Around this
 * lifecycle sit helpers for status-bar styling, per-user preference strings, the progress dialog,
 * the soft keyboard, slide transitions and the path from a denied permission to the system
 * settings page. Subclasses supply initPresenter and initdata and may override onPreCreate and
 * getNotImmersionBar.
 */
package com.zennolia.app.school.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.rx.RxManager;
import com.zennolia.app.school.components.CommonProgressDialog;
import com.zennolia.app.school.components.MaterialDialogProgres;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.util.CDNetWorkUtil;
import com.zennolia.app.school.util.UiUtils;

import java.util.List;

import org.xutils.x;

/**
 * V is the view type the presenter expects; onCreate passes this activity as V through an
 * unchecked cast, so a subclass is expected to implement V.
 */
public abstract class BaseActivity<V, T extends BasePresenter<V>> extends AppCompatActivity {

    protected T mPresenter;
    public RxManager mRxManager;
    public SharedPreferences userSharedPreferences;

    private MaterialDialogProgres mMaterialDialog;

    protected boolean isNecWorkAvaliable;

    public CommonProgressDialog commonProgressDialog = null;

    private boolean mIsForeground = true; // activity是否在前台

    /**
     * Built on the thread that constructs the activity, normally the main thread, so posted work
     * runs on the UI thread.
     */
    public Handler popHandler = new Handler();

    protected void setFullScreen(boolean isLight) {
        if (Build.VERSION.SDK_INT >= 19) {
            // Light mode lays content under a transparent status bar with dark icons; otherwise
            // the status bar is plain white and the layout flags are left as they were.
            if(isLight){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                SchoolUtils.setAndroidNativeLightStatusBar(this, true);
            }else{
                getWindow().setStatusBarColor(Color.WHITE);
            }
        }
    }


    protected void setTransparent() {
        if(SchoolUtils.isPad(this)){
            return;
        }
        if (mImmersionBar != null) {
            mImmersionBar
                    .statusBarColor(android.R.color.transparent)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true)
                    .init();
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Replaces all system UI flags with just these two, so any other flags set earlier are
            // dropped.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }


    @Override
    public Resources getResources() { //禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // With a user font scale of 1.3 the check passes and a fresh default Configuration is
        // applied, so later calls read 1.0 and skip the update; text stays at the default size
        // whatever the system setting.
        if (resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }



    /**
     *  检测main_layout是否已完成布局，
     *  在执行一些对view有布局依赖的函数前，保证view具有正确的width和height值
     * @return
     */
    public boolean activityLoadOver(){
        View rootView = findViewById(R.id.main_layout);
        // Width and height stay 0 until the first layout pass, so this is false during onCreate
        // and becomes true only after main_layout is measured; a layout without main_layout always
        // gives false.
        return rootView != null && rootView.getWidth() > 0 && rootView.getHeight() > 0;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Injection runs first so ARouter extras are already in their fields when initPresenter
        // and initdata run.
        ARouter.getInstance().inject(this); //ARouter

        mRxManager = new RxManager();
        x.view().inject(this); // xUtils3

        onPreCreate();

        mMaterialDialog = new MaterialDialogProgres(this);
        ((CDApplication) getApplication()).getAppManager().addActivity(this);

        // The presenter is created and attached before initdata, so initdata may use it.
        mPresenter = initPresenter();
        mPresenter.attachView((V) this);

        initdata();

        initImmersionBar(R.color.transparent);
        SchoolUtils.setAndroidNativeLightStatusBar(this,true);
        // Assigned last, so the shared-data helpers below must not be called from onPreCreate,
        // initPresenter or initdata.
        userSharedPreferences = getSharedPreferences("userSelect", Activity.MODE_PRIVATE);

    }

    public String getSharedDataByKeyByUser(String key) {
        // Per-user keys append an underscore and the member id: key grade for member 42 is stored
        // as grade_42. A missing key yields an empty string.
        return userSharedPreferences.getString(key + "_" + CDApplication.getIntance().getUserInfo().getMemberId(), "");
    }

    public void saveSharedDataByKeyByUser(String key, String value) {
        SharedPreferences.Editor editor = userSharedPreferences.edit();
        editor.putString(key + "_" + CDApplication.getIntance().getUserInfo().getMemberId(), value);
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        editor.commit();
    }

    public String getSharedDataByKey(String key) {
        return userSharedPreferences.getString(key, "");
    }

    public void saveSharedDataByKey(String key, String value) {
        SharedPreferences.Editor editor = userSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    protected ImmersionBar mImmersionBar;

    /**
     * 初始化沉浸式状态栏
     */
    protected void initImmersionBar() {
        // A subclass returning true from getNotImmersionBar skips every initImmersionBar overload
        // and leaves mImmersionBar null, which also makes setTransparent skip its ImmersionBar
        // step.
        if(getNotImmersionBar()){
            return;
        }
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.transparent)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * @param _fitSystemWindow 是否适配状态栏
     * @param _statusTextColor 状态栏颜色
     */
    protected void initImmersionBar(boolean _fitSystemWindow, int _statusTextColor) {
        if(getNotImmersionBar()){
            return;
        }
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(_statusTextColor)
                .fitsSystemWindows(_fitSystemWindow)
                .init();
    }



    protected void initImmersionBar(int _statusTextColor) {
        if(getNotImmersionBar()){
            return;
        }
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(_statusTextColor)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Runs after super.onDestroy; the activity then leaves the application's manager list it
        // joined in onCreate.
        mPresenter.detachView();
        if (mRxManager != null) {
            mRxManager.clear();
        }
        ((CDApplication) getApplication()).getAppManager().removeActivity(this);
    }

    public void showProgress() {
         // The dialog appears only when isNetWorkConnected returns true; the base version shows a
         // toast and returns false, so a subclass has to override it for the dialog to show.
         if (this.isNetWorkConnected()) {
            this.showprogresstime = System.currentTimeMillis();
            mMaterialDialog.show();
        }
    }

    long showprogresstime=0l ;


    public boolean isNetWorkConnected() {
        showToast("网络不可用");
        return false;
    }


    public void hideProgress() {
        mMaterialDialog.dismiss();
    }

    public void showToast(final String msg) {
        UiUtils.showToast(this, msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }




    public void onConnect(CDNetWorkUtil.netType type) {
        isNecWorkAvaliable = true;


    }

    public void onDisconnect() {
        isNecWorkAvaliable = false;

    }

    protected abstract T initPresenter();

    public void onPreCreate() {

    }

    protected abstract void initdata();



    /**
     * 隐藏键盘
     *
     * @param view
     */
    public void hidekeyBoard(View view) {
        hide(this);
    }

    public void hidekey(View view) {
        hide(this);
    }

    public void hide(Context pa) {
        View localView = ((Activity) pa).getWindow().peekDecorView();
        // peekDecorView returns null before the window's decor exists and the token is null while
        // the view is detached; in either case the keyboard is left as it is. The service name
        // string is the input method service.
        if (localView != null && localView.getWindowToken() != null) {
            imm = (InputMethodManager) pa.getSystemService("input_method");
            imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
    }

    /**
     * Static and reassigned on each hide or toggle, so all activities share the last fetched
     * manager.
     */
    private static InputMethodManager imm;

    // 显示或隐藏输入法
    public void toggle(Context pa) {
        imm = (InputMethodManager) pa.getSystemService("input_method");
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void togglekey(Context pa) {
        toggle(pa);
    }

    public void back(View view) {
        finish();
        // overridePendingTransition follows finish directly so the finish_in and finish_to
        // animations replace the default exit animation.
        overridePendingTransition(R.anim.finish_in, R.anim.finish_to);
    }


    /**
     * 处于前台
     *
     * @return {@code true} yes!
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Only the process whose name equals the package name counts, so secondary processes are
        // ignored; a null process list is treated as background.
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public boolean getNotImmersionBar() {
        return false;
    }

    public UserEntity getUser_2() {
        return CDApplication.getIntance().getUserInfo();
    }

    private static final int MSG_ON_START = 0;
    private static final int MSG_ON_STOP = 1;
    private static final int MSG_ON_PAUSE = 2;
    private static final int MSG_ON_RESUME = 3;
    private static final int MSG_ON_PROGRESS = 4;
    private static final int MSG_ON_CHANGE = 5;
    private static final int MSG_ON_ERROR = 6;
    private static final int MSG_ON_BUFFERING_UPDATE = 7;

    public void startAct(Intent i) {
        startActivity(i);
        overridePendingTransition(R.anim.activity_anima_fromright,
                R.anim.activity_anima_toleft);
    }

    public void startActForResult(Intent i, int requestCode) {
        startActivityForResult(i, requestCode);
        overridePendingTransition(R.anim.activity_anima_fromright,
                R.anim.activity_anima_toleft);

    }

    public CDApplication getCDApplication() {
        return CDApplication.getIntance();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 321 is handled, and only on API 23 and above.
        if (requestCode == 321) {
            if (Build.VERSION.SDK_INT >= 23) {

                for (int i = 0; i < grantResults.length; i++) {
                    // The loop stops at the first denied permission: for results [GRANTED, DENIED]
                    // only the second is examined. When the system no longer offers a rationale
                    // for it, the user is sent toward settings; otherwise nothing more happens.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        boolean b = shouldShowRequestPermissionRationale(permissions[i]);
                        if (!b) {
                            //提示用户去应用设置界面手动开启权限
                            showDialogTipUserGoToAppSettting();
                        }
                        return;
                    }
                }

            }
        }
    }




    private void showDialogTipUserGoToAppSettting() {
        // Settings open only when the callback reports true through its cancel argument.
        SchoolUtils.confirmDialog(this, "请在-应用设置-权限-中，允寻声朗读使用相机权限，存储权限,麦克风权限", "必要权限未开启", "立即开启", "",new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean cancel) {
                if(cancel){
                    goToAppSetting();
                }
            }
        });

    }


    /**
     * 跳转到当前应用的设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // Opens this app's details page in system settings, addressed by a package URI built from
        // the package name.
        startActivityForResult(intent, 123);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same exit animation as back, so both ways of leaving look alike.
        overridePendingTransition(R.anim.finish_in, R.anim.finish_to);
    }

}
