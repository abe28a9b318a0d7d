/*
 * Asks the server whether a newer app build exists and passes the answer to the about-us screen.
 * checkUpdate gets the installed version name from getAppVersion and sends it through the shared
 * RetrofitManager. It then forwards either the returned update info or the failure message to the
 * view given to the constructor. No state is kept besides that view reference.
 */
package com.zennolia.app.school.modules.mine.setting.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.BasePresenter;
import com.zennolia.app.school.entity.response.home.CheckUpdateResEntity;
import com.zennolia.app.school.network.RetrofitManager;

import org.xutils.common.util.LogUtil;

import rx.functions.Action1;

public class AboutUsPresenter extends BasePresenter<AboutUsViewInterface> {

    /**
     * Set once in the constructor; both callbacks report to it, so it must be non-null when the
     * request completes.
     */
    private AboutUsViewInterface mAboutUsView;

    public AboutUsPresenter(AboutUsViewInterface aboutUsView) {
        this.mAboutUsView = aboutUsView;
    }

    public void checkUpdate() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = CDApplication.getIntance().getPackageManager()
                    .getPackageInfo(CDApplication.getIntance().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RetrofitManager.getInstance().checkUpdate(getAppVersion(), "")
                .subscribe(new Action1<CheckUpdateResEntity.DataEntity>() {
                    @Override
                    public void call(CheckUpdateResEntity.DataEntity dataEntity) {
                        // Only the nested update info is passed on; the other fields of the
                        // response entity are dropped here.
                        mAboutUsView.showUpdateInfo(dataEntity.getUpdateInfo());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d(throwable.getMessage());
                        // The same throwable message is logged and shown, so a throwable without a
                        // message reaches the view as null.
                        mAboutUsView.showErrorMsg(throwable.getMessage());
                    }
                });
    }

    /**
     * Returns the installed versionName, or an empty string if the package manager cannot find
     * this app's own package.
     */
    private String getAppVersion(){
        String version = "";
        PackageManager packageManager = CDApplication.getIntance().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(CDApplication.getIntance().getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

}
