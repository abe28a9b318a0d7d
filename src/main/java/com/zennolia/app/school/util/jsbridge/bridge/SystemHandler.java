/*
 * Implements the native side of JavaScript-bridge calls. Each public method takes the calling
 * Context, the BridgeWebView, the raw JSON params string and a JSResponse. Most of them parse the
 * params with Gson and then act, by sharing, changing window flags, posting EventBus events or
 * sending broadcasts restricted to this app's package. They then mark the response "success" or
 * "fail" and return it through view.sendResponse. Listener-style methods only broadcast a
 * BRIDGE_REQUEST carrying the response id and leave the response unsent. The only state kept
 * between calls is registerNotifications, which addNotificationListener fills.
 */
package com.zennolia.app.school.util.jsbridge.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.callback.CallBackParam;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.RefreshDataBean;
import com.zennolia.app.school.modules.share.ShareHelper;
import com.zennolia.app.school.modules.share.ShareUtil;
import com.zennolia.app.school.modules.share.entity.H5ShareBean;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.modules.webview.BaseH5Activity;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.XSStringUtil;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zennolia.app.school.util.checkapp.ThirdAppCheckResult;
import com.zennolia.app.school.util.checkapp.ThirdAppCheckSingleParamBean;
import com.zennolia.app.school.util.checkapp.ThirdAppCheckSingleResult;
import com.zennolia.app.school.util.checkapp.ThirdAppChecker;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;
import com.zennolia.app.school.util.jsbridge.bean.BusinessBean;
import com.zennolia.app.school.util.jsbridge.bean.CheckResultBean;
import com.zennolia.app.school.util.jsbridge.bean.JSResponse;
import com.zennolia.app.school.util.jsbridge.bean.SystemNotificationBean;
import com.zennolia.app.school.util.jsbridge.bean.WindowInfoBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SystemHandler {
    private static final String TAG = "SystemHandler";
    /**
     * Maps a notification name to the response id of the first listener registered under that
     * name. A later registration with the same name keeps the stored id. The map is per
     * SystemHandler instance, so it lasts only as long as that instance.
     */
    private Map<String, String> registerNotifications = new HashMap<>();

    /**
     * Reports, for each "Class.method" string in the params' methods list, whether that method can
     * be resolved. The answer is a map from the full string to true or false, wrapped in a
     * CheckResultBean.
     */
    public void checkJsApi(Context context, final BridgeWebView view,
                           String params, final JSResponse response) {
        try {
            // When paramsError rejects the params, this return still runs the finally block, so
            // view.sendResponse is called with whatever paramsError left in the response.
            if (BaseBridge.paramsError(response, view, params)) {
                return;
            }
            BusinessBean bean = new Gson().fromJson(params, BusinessBean.class);
            Map<String, Boolean> result = new HashMap<>();
            // A null methods list throws here and lands in the outer catch as "fail". A duplicate
            // entry only rewrites the same map key.
            for (String api : bean.getMethods()) {
                // For example, "SystemHandler.toShare" splits into the class part "SystemHandler"
                // and the method part "toShare". An entry with no dot yields one element, so
                // reading clsAndMtd[1] below throws and is caught as false.
                String[] clsAndMtd = SchoolUtils.split(api, ".");
                // An unknown class name gives null, and the entry is recorded as false without a
                // method lookup.
                Class<?> cls = BaseBridge.getClassByName(clsAndMtd[0]);
                if (cls == null) {
                    SchoolUtils.Log(clsAndMtd[0] + "类不存在");
                    result.put(api, false);
                    continue;
                }
                try {
                    // Present when XSNativeMethodMessage could call it: a public method with
                    // the handlers' parameters (Context, BridgeWebView, String, JSResponse).
                    cls.getMethod(clsAndMtd[1], Context.class, BridgeWebView.class, String.class, JSResponse.class);
                    SchoolUtils.Log(api + "方法存在");
                    result.put(api ,true);
                } catch (Exception e) {
                    result.put(api ,false);
                    SchoolUtils.Log(clsAndMtd[1] + "方法不存在");
                }
            }
            // The result map goes back as response data only after every entry has been checked.
            CheckResultBean crb = new CheckResultBean();
            crb.setCheckResult(result);
            response.setMethod("success");
            response.setResponseData(crb);
        } catch (Exception e) {
            response.setMethod("fail");
            response.setMsg("处理异常-" + e.getMessage());
        } finally {
            view.sendResponse(response);
        }
    }

    /**
     * Shares the H5ShareBean described by params, choosing the channel from msgType and the share
     * style from contentType.
     */
    public void toShare(Context context, final BridgeWebView view,
                        final String params, JSResponse response) {
        try {
            if (BaseBridge.paramsError(response, view, params)) {
                return;
            }
            final H5ShareBean bean = new Gson().fromJson(params, H5ShareBean.class);
            final ShareHelper shareHelper = new ShareHelper(context);
            shareHelper.setShareType(bean.getContentType());
            shareHelper.setImageUrl(bean.getImageUrl());
            shareHelper.setTitle(bean.getTitle());
            shareHelper.setText(bean.getContent());
            // The titleUrl, site and siteUrl fields get fixed text rather than values from the
            // bean.
            shareHelper.setTitleUrl("寻声");
            shareHelper.setUrl(bean.getUrl());
            shareHelper.setSite("寻声");
            shareHelper.setSiteUrl("寻声");
            shareHelper.setTitleUrl("寻声");
            String type = bean.getMsgType();
            // For the first argument of shareVideoToWechat, these branches pass 0 for
            // WechatSession, 1 for WechatTimeLine and 2 for Wework.
            if ("WechatSession".equals(type)) { // 微信好友
                if ("video".equals(bean.getContentType())) { // 视频
                    // When checkPermission returns false, nothing is shared, yet the response
                    // below still reports "success".
                    if (shareHelper.checkPermission()) {
                        shareHelper.shareVideoToWechat(0,bean.getUrl());
                    }

                } else { // 其他类型
                    shareHelper.shareToWechat();
                }
            } else if ("Wework".equals(type)) { // 企业微信
                // Wework sends files down the same path as videos. The other targets only treat
                // "video" specially.
                if ("video".equals(bean.getContentType()) || "file".equals(bean.getContentType())) { // 视频、文件
                    shareHelper.shareVideoToWechat(2,bean.getUrl());
                } else { // 其他类型
                    shareHelper.shareWorkWechat();
                }
            } else if ("WechatTimeLine".equals(type)) { // 微信朋友圈
                if ("video".equals(bean.getContentType())) { // 视频
                    shareHelper.shareVideoToWechat(1, bean.getUrl());
                } else { // 其他类型
                    shareHelper.shareToWechatMoments();
                }
            } else if ("QQ".equals(type)) { // QQ
                // The type check is case-sensitive, so only "image" and "Image" take the download
                // path.
                if ("image".equals(bean.getContentType()) || "Image".equals(bean.getContentType())) {
                    // 图片需先下载到本地再分享
                    String file = CDApplication.TEMP_FILE_PATH;
                    // The download is asynchronous. This method reports "success" right away,
                    // before the image arrives or the QQ share opens.
                    SchoolUtils.showProgressDialog(context, "图片分享中……");
                    new ZSAPI(context).downLoadImage(context, bean.getImageUrl(), "shareqq.png", file,
                            new CallBackParam() {
                        @Override
                        public void call(Object obj) {
                            SchoolUtils.stopProgressDialog();
                            // A result whose text is "0" is treated as a failed download. It shows
                            // a toast and shares nothing.
                            if ("0".equals(obj.toString())) {
                                UiUtils.showToast(context, "分享失败，请重试");
                            } else {
                                // Re-parses the original params into a fresh bean and points its
                                // imageUrl at the downloaded local file. ShareUtil is then built
                                // from this rewritten JSON, not from the raw params.
                                H5ShareBean bean = new Gson().fromJson(params.toString(), H5ShareBean.class);
                                bean.setImageUrl(file + "shareqq.png");
                                shareHelper.setImageUrl(file + "shareqq.png");
                                String json = new Gson().toJson(bean, H5ShareBean.class);
                                new ShareUtil(context, json).shareQQ();
                            }
                        }
                    });
                } else {
                    new ShareUtil(context, params.toString()).shareQQ();
                }
            } else if ("QQZone".equals(type)) { // QQ空间
                shareHelper.shareToQZone();
            } else if ("SinaWeibo".equals(type)) { // 新浪微博
                shareHelper.shareToWeiBo();
            } else if ("CopyLink".equals(type)) { // 复制链接
                shareHelper.copyUrl();
            } else if ("DingTalk".equals(type)) { // 钉钉
                shareHelper.shareDD();
            }
            // Also reached when msgType matches no branch, so an unknown channel reports "success"
            // without sharing anything.
            response.setMethod("success");
        } catch (Exception e) {
            response.setMethod("fail");
            response.setMsg("处理异常-" + e.getMessage());
        } finally {
            view.sendResponse(response);
        }
    }

    /**
     * Hands the share data to the host page. A BaseH5Activity receives the parsed bean directly.
     * Any other context gets a "FRAGMENT_SET_BEAN" broadcast carrying the raw JSON.
     */
    public void canShare(Context context, final BridgeWebView view,
                         String params, JSResponse response) {
        try {
            if (BaseBridge.paramsError(response, view, params)) {
                return;
            }
            H5ShareBean bean = new Gson().fromJson(params, H5ShareBean.class);
            if (context instanceof BaseH5Activity) {
                ((BaseH5Activity)context).setBean(bean);
            } else {
                Intent intent = new Intent("FRAGMENT_SET_BEAN");
                // setPackage limits the broadcast to receivers in this app's own package. The
                // other broadcasts in this file do the same.
                intent.setPackage(context.getPackageName());
                intent.putExtra("data", params);
                context.sendBroadcast(intent);
            }
            response.setMethod("success");
        } catch (Exception e) {
            response.setMethod("fail");
            response.setMsg("处理异常-" + e.getMessage());
        } finally {
            view.sendResponse(response);
        }
    }

    /**
     * Opens the share panel built by ShareUtil from the raw params JSON. No Gson parsing is done
     * here.
     */
    public void showSharePanel(Context context, final BridgeWebView view,
                               String params, JSResponse response) {
        try {
            if (BaseBridge.paramsError(response, view, params)) {
                return;
            }
            ShareUtil shareUtil = new ShareUtil(context, params);
            shareUtil.share();
            response.setMethod("success");
        } catch (Exception e) {
            response.setMethod("fail");
            response.setMsg("处理异常-" + e.getMessage());
        } finally {
            view.sendResponse(response);
        }
    }

    /**
     * Sends two broadcasts in order: "showNavBar" with the raw params, then "REFRESH_WEBVIEW"
     * carrying a javascript: URL that passes the status-bar height back to the page.
     */
    public void showNavBar(Context context, final BridgeWebView view,
                           String params, JSResponse response) {
        try {
            if (BaseBridge.paramsError(response, view, params)) {
                return;
            }
            Intent intent = new Intent("showNavBar");
            intent.setPackage(context.getPackageName());
            intent.putExtra("data", params);
            SchoolUtils.Log("showNavBar=>" + params);
            context.sendBroadcast(intent);
            intent = new Intent("REFRESH_WEBVIEW");
            intent.setPackage(context.getPackageName());
            // The height is in dp and inserted as a quoted string. If px2dp turns the status-bar
            // height into 24, the URL is javascript:getNavBarHeight('24').
            String url = "javascript:getNavBarHeight('" +
                    UiUtils.px2dp(context, SchoolUtils.getStatusBarHeight(context)) + "')";
            intent.putExtra("url", url);
            SchoolUtils.Log("getNavBarHeight  " + url);
            context.sendBroadcast(intent);
            response.setMethod("success");
        } catch (Exception e) {
            response.setMethod("fail");
            response.setMsg("处理异常-" + e.getMessage());
        } finally {
            view.sendResponse(response);
        }
    }

    /**
     * Forwards the raw params in a "showStatusBar" broadcast. The receiver does the actual work.
     */
    public void showStatusBar(Context context, final BridgeWebView view,
                              String params, JSResponse response) {
        try {
            if (BaseBridge.paramsError(response, view, params)) {
                return;
            }
            Intent intent = new Intent("showStatusBar");
            intent.setPackage(context.getPackageName());
            intent.putExtra("data", params);
            context.sendBroadcast(intent);
            response.setMethod("success");
        } catch (Exception e) {
            response.setMethod("fail");
            response.setMsg("处理异常-" + e.getMessage());
        } finally {
            view.sendResponse(response);
        }
    }

    /**
     * Forwards the raw params in an "openWXSP" broadcast. The mini-program launch itself happens
     * in the receiver.
     */
    public void openMiniProgram(Context context, final BridgeWebView view,
                                String params, JSResponse response) {
        try {
            if (BaseBridge.paramsError(response, view, params)) {
                return;
            }
            Intent intent = new Intent("openWXSP");
            intent.setPackage(context.getPackageName());
            intent.putExtra("data", params);
            context.sendBroadcast(intent);
            response.setMethod("success");
        } catch (Exception e) {
            response.setMethod("fail");
            response.setMsg("处理异常-" + e.getMessage());
        } finally {
            view.sendResponse(response);
        }
    }

    /**
     * Forwards the raw params in a "switchScreen" broadcast to change the screen orientation.
     */
    public void setDeviceOrientation(Context context, final BridgeWebView view,
                                     String params, JSResponse response) {
        try {
            if (BaseBridge.paramsError(response, view, params)) {
                return;
            }
            Intent intent = new Intent("switchScreen");
            intent.setPackage(context.getPackageName());
            intent.putExtra("data", params);
            context.sendBroadcast(intent);
            response.setMethod("success");
        } catch (Exception e) {
            response.setMethod("fail");
            response.setMsg("处理异常-" + e.getMessage());
        } finally {
            view.sendResponse(response);
        }
    }

    /**
     * Does not check params. It posts two PubBean events, then asks SchoolUtils to refresh the
     * user info.
     */
    public void updateUserInfo(Context context, final BridgeWebView view,
                               String params, JSResponse response) {
        try {
            EventBus.getDefault().post(new PubBean("mdzh_pay_success"));
            EventBus.getDefault().post(new PubBean("share_pay_success"));
            SchoolUtils.getUserInfo();
            response.setMethod("success");
        } catch (Exception e) {
            response.setMethod("fail");
            response.setMsg("处理异常-" + e.getMessage());
        } finally {
            view.sendResponse(response);
        }
    }

    public void eventStatistics(Context context, final BridgeWebView view,
                                String params, JSResponse response) {
        try {
            if (BaseBridge.paramsError(response, view, params)) {
                return;
            }
            BusinessBean mBusinessBean = new Gson().fromJson(params, BusinessBean.class);
            // Only the eventId from the params is passed on. The second argument is always an
            // empty string.
            StatsConfig.getInstance().EventStatistics(mBusinessBean.getEventId(), "");
            response.setMethod("success");
        } catch (Exception e) {
            response.setMethod("fail");
            response.setMsg("处理异常-" + e.getMessage());
        } finally {
            view.sendResponse(response);
        }
    }

    /**
     * Assumes the context is an Activity. Any other context throws ClassCastException, which is
     * reported as "fail".
     */
    public void keepScreenOn(final Context context,
                             final BridgeWebView view,
                             String params,
                             JSResponse response) {
        try {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Activity)context).getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
            response.setMethod("success");
        } catch (Exception e) {
            response.setMethod("fail");
            response.setMsg("处理异常-" + e.getMessage());
        } finally {
            view.sendResponse(response);
        }
    }

    /**
     * Only broadcasts a BRIDGE_REQUEST of type "orientation_change". The response is not sent
     * here; only its id travels in the broadcast. There is no try/catch, so exceptions reach the
     * caller.
     */
    public void addDeviceOrientationChangeListener(final Context context,
                                                   final BridgeWebView view,
                                                   String params,
                                                   JSResponse response) {
        Intent intent = new Intent("BRIDGE_REQUEST");
        if (response != null) {
            intent.putExtra("callBackId", response.getResponseId());
        }
        intent.putExtra("bridgeType", "orientation_change");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Finishes the hosting Activity. Any exception, including a non-Activity context, is
     * swallowed, and no response is sent.
     */
    public void backToApp(Context context,
                          final BridgeWebView view,
                          String params,
                          JSResponse response) {
        try {
            ((Activity)context).finish();
        } catch (Exception e) {}
    }
    
    /**
     * Broadcasts "goBackWebview" and sends no response. Navigation is left to the receiver.
     */
    public void goBack(Context context,
                        final BridgeWebView view,
                        String params,
                        JSResponse response) {
        Intent intent = new Intent("goBackWebview");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void refreshList(Context context,
                            final BridgeWebView view,
                            String params,
                            JSResponse response) {
        // Posts a RefreshDataBean built from eventId and tag so that EventBus subscribers can
        // reload their lists.
        try {
            if (BaseBridge.paramsError(response, view, params)) {
                return;
            }
            // Parses with BuildGson.build() instead of a plain new Gson().
            BusinessBean businessBean = BuildGson.build().fromJson(params, BusinessBean.class);
            if (!StringUtils.isNullOrEmpty(businessBean.getEventId())) {
                RefreshDataBean msgEvent = new RefreshDataBean(businessBean.getEventId(), businessBean.getTag());
                EventBus.getDefault().post(msgEvent);
                response.setMethod("success");
            } else {
                response.setMethod("fail");
            }
        } catch (Exception e) {
            response.setMethod("fail");
            response.setMsg("处理异常-" + e.getMessage());
        } finally {
            view.sendResponse(response);
        }
    }

    /**
     * Returns the ThirdAppChecker result as response data. Both paths send explicitly instead of
     * using finally. The failure message is the bare exception message, without the prefix used
     * elsewhere.
     */
    public void checkThirdApp(Context context, BridgeWebView view, String params, JSResponse response) {
        try {
            ThirdAppChecker checker = new ThirdAppChecker();
            ThirdAppCheckResult result = checker.checkThirdApp(context);
            response.setMethod("success");
            response.setResponseData(result);
            view.sendResponse(response);
        } catch (Exception e) {
            response.setMethod("fail");
            response.setMsg(e.getMessage());
            view.sendResponse(response);
        }
    }

    /**
     * Reports whether the app named by the androidPackage field is installed. The result goes back
     * as a ThirdAppCheckSingleResult.
     */
    public void checkThirdAppSingle(Context context, BridgeWebView view, String params, JSResponse response) {
        try {
            ThirdAppCheckSingleParamBean param = BuildGson.build().fromJson(params, ThirdAppCheckSingleParamBean.class);
            // The null check covers params that parse to nothing as well as a missing or empty
            // package name. Either case returns "fail" with an input-error message.
            if (param == null || StringUtils.isNullOrEmpty(param.getAndroidPackage())) {
                response.setMethod("fail");
                response.setMsg("输入参数错误");
                view.sendResponse(response);
                return;
            }
            ThirdAppChecker checker = new ThirdAppChecker();
            boolean isInstall = checker.checkThirdAppSingle(context, param.getAndroidPackage());
            ThirdAppCheckSingleResult result = new ThirdAppCheckSingleResult();
            result.setInstall(isInstall);
            response.setMethod("success");
            response.setResponseData(result);
            view.sendResponse(response);
        } catch (Exception e) {
            response.setMethod("fail");
            response.setMsg(e.getMessage());
            view.sendResponse(response);
        }
    }

    /**
     * Returns the status-bar height in dp and the screen density as the pixel ratio.
     */
    public void getWindowInfo(Context context, BridgeWebView view, String params, JSResponse response) {
        try {
            XSLog.i(TAG, "getWindowInfo");
            // Set before the measurements are taken. An exception below replaces it with "fail"
            // before sending.
            response.setMethod("success");
            int statusBarHeightPx = SchoolUtils.getStatusBarHeight(context);
            int statusBarHeightDp = UiUtils.px2dp(context, statusBarHeightPx);
            float pixelRatio = UiUtils.getScreenDensity(context);
            WindowInfoBean windowInfo = new WindowInfoBean();
            windowInfo.setStatusBarHeightDp(statusBarHeightDp);
            windowInfo.setPixelRatio(pixelRatio);
            response.setResponseData(windowInfo);
            view.sendResponse(response);
        } catch (Exception e) {
            response.setMethod("fail");
            response.setMsg(e.getMessage());
            view.sendResponse(response);
        }
    }

    public void addAppStateListener(Context context, BridgeWebView view, String params, JSResponse response) {
        // response.getResponseId() is read here, before the null check below.
        XSLog.i(TAG, "addAppStateListener params =" + params + "callbackId =" + response.getResponseId());
        // Only broadcasts a BRIDGE_REQUEST of type "BRIDGE_TYPE_APP_STATE_CHANGE" with the
        // response id. No response is sent from here.
        Intent intent = new Intent("BRIDGE_REQUEST");
        if (response != null) {
            intent.putExtra("callBackId", response.getResponseId());
        }
        intent.putExtra("bridgeType", "BRIDGE_TYPE_APP_STATE_CHANGE");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Forwards the raw params in a "BRIDGE_TYPE_SET_CAN_KEY_BACK" broadcast. The finally block
     * sends the response on both success and failure.
     */
    public void setCanKeyBack(final Context context, BridgeWebView view, String params, JSResponse response) {
        try {
            XSLog.i(TAG, "setCanKeyBack params =" + params);
            if (BaseBridge.paramsError(response, view, params)) {
                return;
            }
            Intent intent = new Intent("BRIDGE_TYPE_SET_CAN_KEY_BACK");
            intent.setPackage(context.getPackageName());
            intent.putExtra("data", params);
            XSLog.i(TAG, "setCanKeyBack=>" + params);
            context.sendBroadcast(intent);
            response.setMethod("success");
        } catch (Exception e) {
            response.setMethod("fail");
            response.setMsg("处理异常-" + e.getMessage());
        } finally {
            view.sendResponse(response);
        }
    }

    /**
     * Registers the page for a named system notification. It records the name and broadcasts a
     * BRIDGE_REQUEST, then answers immediately. A parse error in params is not caught here.
     */
    public void addNotificationListener(Context context, BridgeWebView view, String params, JSResponse response) {
        XSLog.i(TAG, "addNotificationListener params =" + params + "callbackId =" + response.getResponseId());
        Intent intent = new Intent("BRIDGE_REQUEST");
        if (response != null) {
            intent.putExtra("callBackId", response.getResponseId());
        }
        SystemNotificationBean bean = new Gson().fromJson(params, SystemNotificationBean.class);
        // A null bean or blank name fails before anything is recorded or broadcast.
        if (bean == null || XSStringUtil.isNullOrEmpty(bean.getName())) {
            response.setMethod("fail");
            view.sendResponse(response);
            return;
        }
        // Only the first registration for a name stores its response id. A later one with the same
        // name still broadcasts and succeeds, but the map keeps the earlier id.
        if (!registerNotifications.containsKey(bean.getName())) {
            registerNotifications.put(bean.getName(), response.getResponseId());
        }
        // The broadcast carries the callBackId and type, but not the notification name.
        intent.putExtra("bridgeType", "BRIDGE_TYPE_REGISTER_SYSTEM_NOTIFICATION");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        response.setMethod("success");
        view.sendResponse(response);
    }

    /**
     * Publishes a named notification. It hands the parsed bean to
     * BaseH5Activity.activityBridgeResponse under the same type string that registration uses. A
     * blank name fails without publishing.
     */
    public void postNotification(Context context, BridgeWebView view, String params, JSResponse response) {
        XSLog.i(TAG, "postNotification params =" + params + "callbackId =" + response.getResponseId());
        SystemNotificationBean bean = new Gson().fromJson(params, SystemNotificationBean.class);
        if (bean == null || XSStringUtil.isNullOrEmpty(bean.getName())) {
            response.setMethod("fail");
            view.sendResponse(response);
            return;
        }
        BaseH5Activity.activityBridgeResponse(context, "BRIDGE_TYPE_REGISTER_SYSTEM_NOTIFICATION", bean);
        response.setMethod("success");
        view.sendResponse(response);
    }
}
