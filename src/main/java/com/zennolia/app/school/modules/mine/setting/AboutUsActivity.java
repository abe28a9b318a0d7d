/*
 * Shows the installed version name and gives the about screen its actions: rating the app in a
 * store, opening the terms page, checking for updates and reaching a hidden debug screen. An
 * update check goes through the presenter, whose result comes back in showUpdateInfo or
 * showErrorMsg. If the server's version string differs from the local one, a confirm dialog can
 * start a download through the APKUpdateManager made in onCreate. Five quick taps on the logo
 * reveal the debug entry.
 */
package com.zennolia.app.school.modules.mine.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseActivity;
import com.zennolia.app.school.entity.response.home.CheckUpdateResEntity;
import com.zennolia.app.school.main.APKUpdateManager;
import com.zennolia.app.school.modules.mine.setting.presenter.AboutUsPresenter;
import com.zennolia.app.school.modules.mine.setting.presenter.AboutUsViewInterface;
import com.zennolia.app.school.modules.oldcode.DebugActivity;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity<AboutUsViewInterface, AboutUsPresenter> implements AboutUsViewInterface {
    @ViewInject(R.id.act_about_version_tv)
    private TextView mVersionInfoTv;// 版本号和名称
    @ViewInject(R.id.act_about_grade_tv)
    private TextView mGradeTv;// 给应用评分
    @ViewInject(R.id.act_about_checkversion_tv)
    private TextView mCheckVersionTv;// 检查版本
    @ViewInject(R.id.act_about_useterms_tv)
    private TextView mUseTermsTv;// 使用条款

    /**
     * Created in onCreate and used only by startDownloadApk once the user confirms an update.
     */
    private APKUpdateManager apkUpdateManager;

    /**
     * Set as a side effect of getAppVersion.
     */
    private int mVersionCode;// 版本号 int
    private String mVersion;// 版本号 String
    /**
     * This field and mRemoteVersion are filled by showUpdateInfo before the dialog opens, so
     * startDownloadApk uses the values from the latest check.
     */
    private String mApkUrl;
    private String mRemoteVersion;
    private String mPrivatePolicy;
    @ViewInject(R.id.debug_tv)
    private TextView debug_tv;

    @ViewInject(R.id.img_logo)
    private ImageView img_logo;

    /**
     * Tries a market: URI first and falls back to a web store page. resolveActivity returns null
     * when no installed app can open the URI, and checking it keeps startActivity from failing
     * with no target. The View argument is not read.
     */
    public void gradeApp(View view) {
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        intent.setData(uri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            uri = Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=" + getPackageName());
            intent.setData(uri);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // Neither URI resolved, so the user only gets a toast.
                showToast("暂时没有办法评分哦~~！");
            }
        }
    }

    public void checkVersion(View view) {
        // No UI change here; the reply arrives through showUpdateInfo or showErrorMsg.
        mPresenter.checkUpdate();
    }

    public void useTerms(View view) {
        TextPreviewActivity.actionToH5Activity(this, "用户服务协议",
                "https://policy-host.example/wap/policy.html", TextPreviewActivity.class);
    }

    public void toDebug(View view){
        startAct(new Intent(this,DebugActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化类
        apkUpdateManager = new APKUpdateManager(AboutUsActivity.this);
    }

    @Override
    protected AboutUsPresenter initPresenter() {
        return new AboutUsPresenter(this);
    }

    @Override
    protected void initdata() {
        mVersion = getAppVersion();
        mVersionInfoTv.setText("寻声 v" + mVersion);
        // mHits keeps the uptimes of the last COUNTS taps, oldest first. Each tap shifts the array
        // left and appends the current time. Example: taps at 10000, 10500, 11000, 11500 and 12000
        // ms leave mHits[0] = 10000, which is at least 12000 - 3000 = 9000, so the debug text
        // shows. If the first tap were at 8000, it would not. Before five taps the oldest slot is
        // still 0, which fails the test once uptime is past DURATION.
        img_logo.setOnClickListener(new View.OnClickListener() {


            final static int COUNTS = 5;// 点击次数
            final static long DURATION = 3000;// 规定有效时间
            long[] mHits = new long[COUNTS];

            @Override
            public void onClick(View v) {
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1); // 将mHits数组中的元素向左移动一位。
                mHits[mHits.length - 1] = SystemClock.uptimeMillis(); // 将开机到现在的时长赋值给数组中最后一个元素。
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) { // 判断逻辑。
                    // Nothing here hides it again.
                    debug_tv.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Reads the PackageInfo of this app's own package through the application instance. Returns ""
     * if the package is not found, and also stores versionCode in mVersionCode.
     */
    private String getAppVersion() {
        String localVersion = "";
        try {
            PackageInfo packageInfo = CDApplication.getIntance().getPackageManager()
                    .getPackageInfo(CDApplication.getIntance().getPackageName(), 0);
            localVersion = packageInfo.versionName;
            mVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * A null updateInfo means there is no update. Otherwise nowVersion is compared to the local
     * versionName by exact string equality, so any difference, even an older remote version or
     * "1.2" against "1.2.0", opens the update dialog.
     */
    @Override
    public void showUpdateInfo(CheckUpdateResEntity.DataEntity.UpdateInfoEntity updateInfo) {
        /**
         * 检测是否有更新
         */
        if (updateInfo == null) {
            showToast("已经是最新版本了");
            return;
        }
        mApkUrl = updateInfo.getDownloadUrl();
        mRemoteVersion = updateInfo.getNowVersion();

        if (!mRemoteVersion.equals(getAppVersion())) {
            SchoolUtils.confirmDialog(this, updateInfo.getChangeLog(), "版本更新提示", "更新", "",
                    new SchoolUtils.ConfirmResult() {
                        @Override
                        public void confirmResult(boolean confirm) {
                            // Only a confirmed dialog starts the download; declining does nothing
                            // more.
                            if (confirm) {
                                startDownloadApk();
                            }
                        }
                    });
            return;
        } else {
            showToast("已经是最新版本了");
        }
    }

    /**
     * Downloads from mApkUrl, passing the remote version as a string.
     */
    private void startDownloadApk() {
        // 开始下载安装包
        apkUpdateManager.startDownloadApk(mApkUrl, mRemoteVersion + "");
    }

    @Override
    public void showErrorMsg(String message) {
        showToast(message);
    }
}
