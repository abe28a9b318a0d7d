/*
 * Tells whether apps are installed by reading the device's installed-package list and scanning it
 * by package name. The list is cached per checker instance. checkThirdApp tests six fixed package
 * names and fills a ThirdAppCheckResult, while checkThirdAppSingle tests any given name. Both load
 * the list first, because the scan reports false while the list is still null. Apps installed or
 * removed after the first load are not seen by the same instance.
 */
package com.zennolia.app.school.util.checkapp;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class ThirdAppChecker {
    private final String PACKAGE_WECHAT = "com.tencent.mm";
    private final String PACKAGE_WEWORK = "com.tencent.wework";
    private final String PACKAGE_ALIPAY = "com.eg.android.AlipayGphone";
    private final String PACKAGE_DingTalk = "com.alibaba.android.rimet";
    private final String PACKAGE_QQ = "com.tencent.mobileqq";
    private final String PACKAGE_weibo = "com.sina.weibo";


    private List<PackageInfo> installedPackageInfos;

    /**
     * Loads only once: later calls keep the first list even if a different context is passed.
     */
    private void loadPackages(Context context) {
        if (installedPackageInfos != null) {
            return;
        }
        installedPackageInfos = context.getPackageManager().getInstalledPackages(0);
    }

    /**
     * Linear scan with an exact, case-sensitive equals on packageName. A null list or a null
     * target name yields false, since equals(null) is false.
     */
    private boolean isPackageAvilible(Context context, String targetPkgName) {
        if (installedPackageInfos != null) {
            for (int i = 0; i < installedPackageInfos.size(); i++) {
                PackageInfo packageInfo = installedPackageInfos.get(i);
                if (packageInfo.packageName.equals(targetPkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public ThirdAppCheckResult checkThirdApp(Context context) {
        ThirdAppCheckResult result = new ThirdAppCheckResult();
        loadPackages(context);
        result.setWechatInstall(isPackageAvilible(context, PACKAGE_WECHAT));
        result.setWeworkInstall(isPackageAvilible(context, PACKAGE_WEWORK));
        result.setAlipayInstall(isPackageAvilible(context, PACKAGE_ALIPAY));
        result.setDingTalkInstall(isPackageAvilible(context, PACKAGE_DingTalk));
        result.setQQInstall(isPackageAvilible(context, PACKAGE_QQ));
        result.setSinaWeboInstall(isPackageAvilible(context, PACKAGE_weibo));
        return result;
    }

    /**
     * Any package name works here; for example, "com.tencent.mm" gives the same answer as the
     * WeChat flag from checkThirdApp.
     */
    public boolean checkThirdAppSingle(Context context, String packageName) {
        loadPackages(context);
        return isPackageAvilible(context, packageName);
    }

}
