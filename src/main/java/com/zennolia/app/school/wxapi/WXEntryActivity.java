/*
 * Handles messages that the WeChat app passes to this app through ShareSDK's WechatHandlerActivity
 * and turns them into navigation. A get-message request brings up the app's launcher activity. A
 * show-message request carrying a WXAppExtendObject is handled in one of two ways. If the main
 * activity is running, its extInfo is routed inside the app. Otherwise the launcher activity is
 * started with extInfo as an extra.
 */
package com.zennolia.app.school.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.Router;

public class WXEntryActivity extends WechatHandlerActivity {

    private final String TAG = "WXEntryActivity";

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Log.e(TAG, "onGetMessageFromWXReq msg=" + msg.toString());
        if (msg != null) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(launchIntent);
        }
    }


    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {

        Log.e(TAG, "onShowMessageFromWXReq msg=" + wxMediaMessage.toString());


        if (wxMediaMessage != null && wxMediaMessage.mediaObject != null
                && (wxMediaMessage.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject appdata = (WXAppExtendObject) wxMediaMessage.mediaObject;

            Log.e(TAG, " extro=" + appdata.extInfo);
            // While the main activity runs, one fixed extInfo value restarts the launcher activity
            // with the extra, and any other value goes to Router.imp on the current foreground
            // activity.
            if (isMainActivityRunning()) {

                String extInfo = appdata.extInfo;

                // An empty extInfo is ignored only in this branch; the not-running branch below
                // still launches.
                if (StringUtils.isNullOrEmpty(extInfo)) return;

                if (extInfo.equals("schoolapp://school.example")) {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    launchIntent.putExtra("extInfo", appdata.extInfo);
                    startActivity(launchIntent);
                } else {
                    // No routing happens if the app manager reports no current activity.
                    Activity currentActivity = CDApplication.getIntance().getAppManager().currentActivity();
                    if (!StringUtils.isNullOrEmpty(extInfo) && currentActivity != null) {
                        Router.imp(currentActivity, extInfo);
                    }
                }

            } else {
                // The launcher activity receives the raw extInfo, possibly empty, under the
                // "extInfo" key.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                launchIntent.putExtra("extInfo", appdata.extInfo);
                startActivity(launchIntent);
            }
        }
    }

    private boolean isMainActivityRunning() {
        boolean mainActivityRunning = CDApplication.getIntance().getAppManager().isMainActivityRunning();
        return mainActivityRunning;
    }


}
