/*
 * Collects share parameters such as title, text, url, image and mini-program fields in one
 * string-keyed map through setters, shows a ShareDialog, and sends each tapped grid item to a
 * platform sender for WeChat, Moments, WeCom, QQ, QZone, Weibo, DingTalk, the clipboard or the
 * in-app class picker. Each sender reads the map through its getters, and the shareType string
 * picks a link, image, text, mini-program, audio, video or file payload. Some paths first download
 * the remote file into CDApplication.TEMP_FILE_PATH, replace the stored imageUrl with that local
 * path, and only then send. ShareSDK results arrive through the PlatformActionListener callbacks,
 * which post a Message back to handleMessage to show toasts, run the optional CallBack and record
 * growth. Callers must therefore set parameters and shareType before calling a show method.
 */
package com.zennolia.app.school.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.FileProvider;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.ShareSDKR;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.mob.tools.utils.UIHandler;
import com.qiniu.android.utils.StringUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWMediaFile;
import com.tencent.wework.api.model.WWMediaImage;
import com.tencent.wework.api.model.WWMediaLink;
import com.tencent.wework.api.model.WWMediaMiniProgram;
import com.tencent.wework.api.model.WWMediaText;
import com.tencent.wework.api.model.WWMediaVideo;
import com.tencent.wework.api.model.WWSimpleRespMessage;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CallBackParam;
import com.zennolia.app.school.modules.record.SelectClassActivity;
import com.zennolia.app.school.modules.share.ShareDialog;
import com.zennolia.app.school.modules.share.ShareUiListener;
import com.zennolia.app.school.network.ZSAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements both listener interfaces so that onComplete, onError and onCancel can pack a result
 * into a Message and hand it to UIHandler with this object as the callback. The toast and callback
 * work then runs in handleMessage.
 */
public class ShareHelper implements PlatformActionListener, Handler.Callback {
    /**
     * Holds every share parameter under a fixed key. A setter given null stores null, and the
     * matching getter then returns the four-letter string "null", because String.valueOf(Object)
     * renders null that way. Only a key that was never set yields a real null.
     */
    private HashMap<String, Object> shareParamsMap;
    /**
     * Default image, used in place of the map's "imageUrl" entry while isShare is true.
     * setImageUrl writes only the map entry and never this field.
     */
    private String imageUrl = "http://resource.app.example/wap/themes/images/app_img_school.jpg";
    //分享到朋友圈时使用的MIME类型
    public static final String WEIXIN_SNS_MIMETYPE    = "vnd.android.cursor.item/vnd.com.tencent.mm.plugin.sns.timeline";
    /**
     * shareToQQ casts this to Activity, so a QQ share needs an Activity context or it throws
     * ClassCastException.
     */
    private Context mContext;
    /**
     * Optional. It is invoked only on the success branch of handleMessage, and a null value is
     * skipped.
     */
    private CallBack callBack;
    /**
     * Rebuilt on every shareToQQ call and read later inside the posted UI runnable. A second call
     * made before that runnable runs replaces the bundle it will send.
     */
    private Bundle  params;
    private Tencent mTencent;
    /**
     * Set by onError and cleared by onComplete and onCancel. While it is true, the ShareSDK WeChat
     * senders use the default imageUrl field.
     */
    private boolean isShare ;
    /**
     * Counts the retries made since the last complete or cancel. onError retries only while the
     * count is below 1, so at most one retry happens per failure run.
     */
    private int     shareCount = 0;
    /**
     * Defaults to "webpage". The senders compare it, case-sensitively, against "file",
     * "miniprogram", "video", "audio", "text", "image" and "Image". Any other value, including the
     * default, falls through to a link or webpage share.
     */
    private String shareType   = "webpage";
    //企业微信
    private IWWAPI      iwwapi;
    /**
     * These three values are copied into every WeCom message. SCHEMA is also registered in the
     * constructor and set on mini-program messages.
     */
    private String      APPID   = "YOUR_WEWORK_CORP_ID";
    private String      AGENTID = "YOUR_WEWORK_AGENT_ID";
    private String      SCHEMA  = "YOUR_WEWORK_SCHEMA";

    //微信相关
    private IWXAPI      api;
    //钉钉相关
    private IDDShareApi iddShareApi;

    /**
     * May return null if the setter was given null. The dispatch code calls equals on the literal,
     * so null simply matches no case.
     */
    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    /**
     * Used only by shareToQQ, and only to hop back onto the UI thread through runOnUiThread.
     */
    private ExecutorService threadPool = Executors.newCachedThreadPool();

    /**
     * These kinds travel in Message.arg1, not Message.what, and handleMessage switches on arg1 to
     * match.
     */
    private static final int MSG_TOAST          = 1;
    private static final int MSG_ACTION_CCALLBACK = 2;
    private static final int MSG_CANCEL_NOTIFY    = 3;

    /**
     * Creates every SDK client up front. registerApp runs here because iwwapi.sendMessage calls
     * later rely on the schema already being registered. The QQ client gets the application
     * context; the WeCom, WeChat and DingTalk clients get the given context.
     */
    public ShareHelper(Context context) {
        mContext = context;
        shareParamsMap = new HashMap<String, Object>();
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext.getApplicationContext());

        iwwapi = WWAPIFactory.createWWAPI(context);
        iwwapi.registerApp(SCHEMA);

        api = WXAPIFactory.createWXAPI(context,
                "YOUR_WECHAT_APP_ID",
                false);
        iddShareApi = DDShareApiFactory.createDDShareApi(context,
                "YOUR_DINGTALK_APP_ID",
                true);
    }

    /**
     * Returns true only when both storage permissions are already granted. Otherwise it broadcasts
     * "CHECK_PERMISSION" with both names joined by a comma, so that a receiver can request them,
     * and returns false. Callers then skip the share, and the user must tap again after granting.
     */
    private boolean checkPermission() {
        boolean res = PermissionUtils.hasPermission(mContext,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }
        );
        // Only the denied case broadcasts, so a granted check has no side effect.
        if (!res) {
            Intent intent = new Intent("CHECK_PERMISSION");
            intent.putExtra("data", Manifest.permission.WRITE_EXTERNAL_STORAGE + "," + Manifest.permission.READ_EXTERNAL_STORAGE);
            mContext.sendBroadcast(intent);
        }


        return res;
    }

    /**
     * Intended for the dialogs returned by showStyleThreeCanStop and showStyleCanStopOther, which
     * callers keep so they can close them later.
     */
    public void stop(final ShareDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Shows the dialog, then attaches a click listener that routes by the tapped item's
     * "shareitem_text" label. Renaming a label in ShareDialog breaks its route. The try block
     * covers only showing and attaching; the click body runs later, outside it.
     */
    private void show(final ShareDialog dialog) {
        try {
            dialog.show();
            dialog.setGridViewOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each grid item is a HashMap. If an item lacks "shareitem_text", the first
                    // equals call throws NullPointerException.
                    HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
                    if (item.get("shareitem_text").equals("微信")) {
                        // For the 微信 item, "file" is downloaded and sent by intent (type 0),
                        // "miniprogram" goes through the WeChat SDK, and every other type goes
                        // through ShareSDK.
                        if ("file".equals(getShareType())) {
                            if (checkPermission())
                                shareVideoToWechat(0, getUrl());
                        } else if ("miniprogram".equals(getShareType())) {
                            shareToWechatMiniProgram();
                        } else {
                            shareToWechat();
                        }
                    } else if (item.get("shareitem_text").equals("企业微信")) {
                        // For the 企业微信 item, "file" and "video" are downloaded first and sent as a
                        // local path (type 2). Every other type is built from the stored map in
                        // shareWorkWechat.
                        if ("file".equals(getShareType()) ||
                                "video".equals(getShareType())) {
                            if (checkPermission())
                                shareVideoToWechat(2, getUrl());
                        } else {
                            shareWorkWechat();
                        }
                    } else if (item.get("shareitem_text").equals("朋友圈")) {
                        // For the 朋友圈 item, only "file" is downloaded and opened through
                        // wechatZone. Image and link shares use ShareSDK.
                        if ("file".equals(getShareType())) {
                            if (checkPermission())
                                shareVideoToWechat(1, getUrl());
                        } else {
                            shareToWechatMoments();
                        }
                    } else if (item.get("shareitem_text").equals("QQ")) {


                        // QQ image shares use SHARE_TO_QQ_IMAGE_LOCAL_URL, which takes a path on
                        // the device, so the remote image is downloaded to TEMP_FILE_PATH as
                        // "shareqq.png" first. The download callback reports failure as "0"; any
                        // other value counts as success.
                        if ("image".equals(getShareType()) ||
                                "Image".equals(getShareType())) {
                            if (checkPermission()) {
                                final String qqPath = CDApplication.TEMP_FILE_PATH;
                                SchoolUtils.showProgressDialog(mContext, "图片分享中……");
                                new ZSAPI(mContext).downLoadImage(mContext, getImageUrl(),
                                        "shareqq.png", qqPath, new CallBackParam() {
                                            @Override
                                            public void call(Object obj) {
                                                SchoolUtils.stopProgressDialog();
                                                if ("0".equals(obj.toString())) {
                                                    UiUtils.showToast(mContext, "分享失败，请重试");
                                                } else {
                                                    // Replaces the stored remote image with the local
                                                    // path. For example, a remote imageUrl becomes
                                                    // TEMP_FILE_PATH + "shareqq.png", and later shares
                                                    // from the same helper see that path.
                                                    setImageUrl(qqPath+"shareqq.png");
                                                    shareToQQ();
                                                }
                                            }
                                        });
                            }
                        } else {
                            shareToQQ();
                        }

                    } else if (item.get("shareitem_text").equals("空间")) {
                        shareToQZone();
                    } else if (item.get("shareitem_text").equals("微博")) {
                        shareToWeiBo();
                    } else if (item.get("shareitem_text").equals("复制链接")) {
                        copyUrl();
                    } else if (item.get("shareitem_text").equals("示例校园")) {
                        // Opens the class picker only when a member id is set, as shareToClass
                        // checks.
                        shareToClass();
                    } else if (item.get("shareitem_text").equals("小程序")) {
                        shareToWechatMiniProgram();
                    } else if (item.get("shareitem_text").equals("钉钉")) {
                        shareDD();
                    }
                    // Runs as soon as the share is dispatched, even while a download is still
                    // pending. The download callbacks use mContext, not the dialog.
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            UiUtils.showToast(mContext, "分享失败，请重试！");
        }
    }

    /**
     * Sends an already local video path to WeCom, with a fixed display name "test". The app
     * package, name and ids identify the sender.
     */
    private void shareWorkWechatVideo(String filePath) {
        WWMediaVideo file = new WWMediaVideo();
        file.fileName = "test";//分享显示的文件名
        file.filePath = filePath;
        file.appPkg = getPackageName();
        file.appName = getAppName();
        file.appId = APPID;
        file.agentId = AGENTID;
        iwwapi.sendMessage(file);
    }

    /**
     * Same as shareWorkWechatVideo, but wraps the path in a WWMediaFile, so WeCom treats it as a
     * generic file.
     */
    private void shareWorkWechatFile(String filePath) {
        WWMediaFile file = new WWMediaFile();
        file.fileName = "test";//分享显示的文件名
        file.filePath = filePath;
        file.appPkg = getPackageName();
        file.appName = getAppName();
        file.appId = APPID;
        file.agentId = AGENTID;
        iwwapi.sendMessage(file);
    }

    /**
     * Stops with a toast when WeCom is not installed; otherwise it builds one message type based
     * on shareType. Any exception thrown while building or sending is logged and becomes a failure
     * toast.
     */
    public void shareWorkWechat() {
        try {

            if (!iwwapi.isWWAppInstalled()) {
                UiUtils.showToast(mContext, "手机未安装企业微信客户端");
                return;
            }

            // Shadows the field with a local copy. Null is mapped to "" because a switch on a null
            // String throws NullPointerException; "" then reaches the default link case.
            String shareType = getShareType();
            if (shareType == null) {
                shareType = "";
            }
            switch (shareType) {
                case "miniprogram": {
                    WWMediaMiniProgram miniProgram = new WWMediaMiniProgram();
                    miniProgram.appPkg = getPackageName();
                    miniProgram.appName = getAppName();
                    miniProgram.appId = APPID;
                    miniProgram.agentId = AGENTID;
                    miniProgram.schema = SCHEMA;
                    miniProgram.webpageUrl = "http://www.app.example";
                    //此参数将决定小程序分享出去的类型，0-正式版；1-测试版；2-体验版。
                    miniProgram.miniProgramType = SchoolUtils.str2Int(getAppletsType());
                    // The WeCom mini-program username is the applets id with "@app" appended,
                    // whereas shareToWechatMiniProgram sends the id without that suffix.
                    miniProgram.username = getAppletsUserName() + "@app";
                    miniProgram.description = "校园朗读";
                    miniProgram.path = getAppletsPath();


                    // Picks the thumbnail from the applets type: "0" and "1" each select their own
                    // drawable. Any other value, including null, empty or "2", keeps the default
                    // banner.
                    int icRes = R.drawable.xsds_banner;
                    if (!StringUtils.isNullOrEmpty(getAppletsType())) {

                        switch (getAppletsType()) {
                            case "0":
                                icRes = R.drawable.xcxshare_dpw;
                                break;
                            case "1":
                                icRes = R.drawable.xcxshare_dp;
                                break;
                        }
                    }
                    Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(),
                            icRes);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Encodes the drawable as JPEG at quality 0 so it can be attached as raw bytes
                    // in hdImageData.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 0, baos);
                    byte[] imageBytes = baos.toByteArray();
                    miniProgram.hdImageData = imageBytes;

                    miniProgram.title = (getAppletsTitle());

                    //发送小程序消息到企业微信
                    iwwapi.sendMessage(miniProgram, new IWWAPIEventHandler() {
                        // 收到企业微信的回调
                        @Override
                        public void handleResp(BaseMessage baseMessage) {
                            // The response is only cast; no result from WeCom reaches the callback
                            // or the toasts.
                            if (baseMessage instanceof WWSimpleRespMessage) {
                                WWSimpleRespMessage resp = (WWSimpleRespMessage) baseMessage;
                            }
                        }
                    });

                    break;
                }
                // An "audio" share type sends nothing to WeCom and shows no message.
                case "audio":
                    break;
                // Follows the same download step as the QQ image share and writes to the same
                // "shareqq.png" file, overwriting any earlier download. The image is then sent by
                // local path.
                case "image":
                case "Image": {
                    if (checkPermission()) {
                        final String qqPath = CDApplication.TEMP_FILE_PATH;
                        SchoolUtils.showProgressDialog(mContext, "图片分享中……");
                        SchoolUtils.Log("图片地址：" + getImageUrl());
                        new ZSAPI(mContext).downLoadImage(mContext, getImageUrl(),
                                "shareqq.png", qqPath, new CallBackParam() {
                                    @Override
                                    public void call(Object obj) {
                                        SchoolUtils.stopProgressDialog();
                                        if ("0".equals(obj.toString())) {
                                            UiUtils.showToast(mContext, "分享失败，请重试");
                                        } else {

                                            // After this call the stored image is the local file,
                                            // so image.filePath, read back through getImageUrl,
                                            // points at the download.
                                            setImageUrl(qqPath+"shareqq.png");

                                            // 创建图片消息
                                            WWMediaImage image = new WWMediaImage();
                                            image.fileName = "test";//分享显示的文件名
                                            image.filePath = getImageUrl();
                                            image.appPkg = getPackageName();
                                            image.appName = getAppName();
                                            image.appId = APPID;
                                            image.agentId = AGENTID;
                                            iwwapi.sendMessage(image);
                                        }
                                    }
                                });
                    }
                    break;
                }
                // Passes the stored url straight through as a file path with no download. The
                // dialog never reaches this case, because it sends video and file through
                // shareVideoToWechat first.
                case "video":
                    shareWorkWechatVideo(getUrl());
                    break;
                case "file":
                    shareWorkWechatFile(getUrl());
                    break;
                // getText returns null when no text was set, or "null" when null was set.
                case "text": {
                    // 创建文本消息
                    String content = getText();
                    WWMediaText text = new WWMediaText(content);
                    text.appPkg = getPackageName();
                    text.appName = getAppName();
                    text.appId = APPID;
                    text.agentId = AGENTID;
                    // 发送消息给企业微信
                    iwwapi.sendMessage(text);
                    break;
                }
                // Handles "webpage" and every unmatched type. The thumbnail is whatever image is
                // stored, which can be a local path left by an earlier download.
                default: {
                    // 创建连接消息
                    WWMediaLink link = new WWMediaLink();

                    link.thumbUrl = getImageUrl();
                    link.webpageUrl = getUrl();
                    link.title = getTitle();
                    link.description = getText();
                    link.appPkg = getPackageName();
                    link.appName = getAppName();
                    link.appId = APPID;
                    link.agentId = AGENTID;
                    // 发送消息给企业微信
                    iwwapi.sendMessage(link);
                    break;
                }
            }

        } catch (Exception e) {
            SchoolUtils.log(e.getMessage());
            UiUtils.showToast(mContext, "分享失败，请重试！");
        }
    }

    /**
     * Both helpers read from the CDApplication singleton rather than mContext, so they work with
     * any context passed in.
     */
    private String getPackageName() {
        return CDApplication.getIntance().getPackageName();
    }

    private String getAppName() {
        return CDApplication.getIntance().getResources().getString(R.string.app_name);
    }

    /**
     * @param type 0:微信，1：朋友圈
     * @param url
     */
    private void shareVideoToWechat(final int type, final String url) {

        // The local name comes from the url, and an existing file of that name in TEMP_FILE_PATH
        // is reused without downloading. Two urls that yield the same file name therefore share
        // one cached file.
        final String fileName = SchoolUtils.getFileName(url);
        final String url_path = CDApplication.TEMP_FILE_PATH;
        if (!new File(url_path + fileName).exists()) {
            SchoolUtils.showProgressDialog(mContext, "分享中……");

            new ZSAPI(mContext).downLoadImage(mContext,
                    getUrl(),
                    fileName,
                    url_path,
                    new CallBackParam() {
                        @Override
                        public void call(Object obj) {

                            SchoolUtils.stopProgressDialog();
                            if ("0".equals(obj.toString())) {
                                UiUtils.showToast(mContext, "分享失败，请重试");
                            } else {

                                // The media scanner broadcast is sent only after a fresh download,
                                // so the gallery indexes the new file. A file reused from the
                                // cache is not rescanned.
                                Intent intent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(getUris(url_path + fileName));
                                mContext.sendBroadcast(intent);

                                // Stores the local path as the image, as the QQ path does. The
                                // type then picks the target: 0 sends the video intent, 1 opens
                                // Moments, 2 sends to WeCom, and any other value does nothing.
                                setImageUrl(url_path + fileName);
                                if (type == 0) {
                                    sendVideoToWechat(url_path + fileName);
                                } else if (type == 1) {
                                    wechatZone(url_path + fileName);
                                } else if (type == 2) {
                                    sendLocalFileToWorkWechat(url_path + fileName);
                                }
                            }
                        }
                    });
        } else {
            setImageUrl(url_path + fileName);
            if (type == 0) {
                sendVideoToWechat(url_path + fileName);
            } else if (type == 1) {
                wechatZone(url_path + fileName);
            } else if (type == 2) {
                sendLocalFileToWorkWechat(url_path + fileName);
            }
        }
    }

    /**
     * A "video" share type becomes a WeCom video message; every other type, in practice "file", is
     * sent as a generic file.
     */
    private void sendLocalFileToWorkWechat(String localPath) {
        if ("video".equals(getShareType())) {
            shareWorkWechatVideo(localPath);
        } else {
            shareWorkWechatFile(localPath);
        }
    }

    /**
     * Returns a FileProvider content Uri only when the installed WeChat passes checkVersionValid
     * and the device runs Android N or later. Otherwise it returns a plain file Uri. getFileUri
     * returns null when the file does not exist.
     */
    private Uri getUris(String path) {
        Uri uri;
        if (checkVersionValid(mContext) && checkAndroidNotBelowN()) {// 微信分享新规则
            File file = new File(path);
            uri = getFileUri(mContext, file);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }

    public void sendImageToWechat(String filePath) {
        SchoolUtils.Log("filePath:" + filePath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!list.isEmpty()) {
            // 查找微信的分享界面
            boolean isFind = false;
            for (ResolveInfo resolveInfo : list) {
                if (resolveInfo.activityInfo.name.contains("com.tencent.mm.ui.tools.ShareImgUI")) {
                    isFind = true;
                    // The stream Uri is attached only after a match, and the intent is pinned to
                    // that package and class so no chooser appears.
                    intent.putExtra(Intent.EXTRA_STREAM,getUris(filePath));
                    intent.setPackage(resolveInfo.activityInfo.packageName);
                    intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    break;
                }
            }
            if (!isFind) {
                return;
            }
            mContext.startActivity(intent);

        }
    }

    /**
     * Offers the file to any app through a chooser. NEW_TASK lets it start from a non-Activity
     * context, and the read grant lets the receiving app open a content Uri.
     */
    public void sendAudioFile(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, getUris(path));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // addFlags must come after setFlags, because setFlags replaces all flags and would drop
        // this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "下载文件");
        mContext.startActivity(chooser);
    }

    /**
     * 判断微信版本是否兼容
     *
     * @param context
     * @return
     */
    public boolean checkVersionValid(Context context) {
        int wxSdkVersion = api.getWXAppSupportAPI();
        return wxSdkVersion >= 0x27000D00;
    }

    public boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * The authority string must match the FileProvider declared for this app. Read access is
     * granted to the com.tencent.mm package directly, because the WeChat intents built here do not
     * add FLAG_GRANT_READ_URI_PERMISSION themselves.
     */
    public Uri getFileUri(Context context, File file) {
        Uri fileUri = null;
        if (file != null && file.exists()) {
            fileUri = FileProvider.getUriForFile(context, "com.zennolia.app.school.fileprovider", file);
            context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            SchoolUtils.Log("新的分享路径：" + fileUri.toString());
        }
        return fileUri;
    }

    private void sendVideoToWechat(String localPath) {


        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!list.isEmpty()) {
            // 查找微信的分享界面
            boolean isFind = false;
            for (ResolveInfo resolveInfo : list) {
                if (resolveInfo.activityInfo.name.contains("com.tencent.mm.ui.tools.ShareImgUI")) {
                    isFind = true;
                    intent.putExtra(Intent.EXTRA_STREAM, getUris(localPath));
                    intent.setPackage(resolveInfo.activityInfo.packageName);
                    intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    break;
                }
            }
            if (!isFind) {
                return;
            }
            mContext.startActivity(intent);

        }
    }

    /**
     * Opens the Moments target with ACTION_VIEW rather than ACTION_SEND. NEW_TASK allows the
     * launch from a non-Activity context.
     */
    private void wechatZone(String localPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(getUris(localPath), WEIXIN_SNS_MIMETYPE);
        mContext.startActivity(intent);
    }

    /**
     * With no usable url it sends plain text; otherwise it sends a webpage. A url set to null
     * reads back as "null", which is not empty, so it takes the webpage path.
     */
    public void shareDD() {
        if (iddShareApi.isDDAppInstalled()) {
            if (StringUtils.isNullOrEmpty(getUrl())) {
                shareDDMsg();
            } else {
                shareDDUrl();
            }

        } else {
            UiUtils.showToast(mContext, "手机未安装钉钉客户端");
        }
    }

    /**
     * Wraps the stored text in a DDTextMessage, then a DDMediaMessage and a request, in the order
     * the DingTalk API expects.
     */
    public void shareDDMsg() {
        //初始化一个DDTextMessage对象
        DDTextMessage textObject = new DDTextMessage();
        textObject.mText = getText();

        //用DDTextMessage对象初始化一个DDMediaMessage对象
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = textObject;

        //构造一个Req
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        //调用api接口发送消息到钉钉
        iddShareApi.sendReq(req);
    }

    /**
     * The thumbnail is sent as a url taken from the stored image, which can be a local path left
     * by an earlier download.
     */
    public void shareDDUrl() {
        //初始化一个DDWebpageMessage 并设置网页的url
        DDWebpageMessage webPageMessage = new DDWebpageMessage();
        webPageMessage.mUrl = getUrl();


        //用 DDWebpageMessage对象初始化一个DDMediaMessage对象
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webPageMessage;
        mediaMessage.mTitle = getTitle();
        mediaMessage.mContent = getText();

        //使用网络图片url作为缩略图
        mediaMessage.mThumbUrl = getImageUrl();

        //构造一个Req
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        //调用api接口发送消息到钉钉
        iddShareApi.sendReq(req);
    }

    /**
     * 样式一
     */
    public void showStyleOne() {
        // Every style builds a new ShareDialog with the transparent theme and goes through show,
        // so the click routing is the same for all styles.
        show(new ShareDialog(mContext, R.style.dialog_transparent, ShareDialog.STYLE_ONE));
    }

    /**
     * 样式二
     */
    public void showStyleTwo() {
        show(new ShareDialog(mContext, R.style.dialog_transparent, ShareDialog.STYLE_TWO));
    }

    /**
     * Returns the dialog so the caller can close it later through stop.
     */
    public ShareDialog showStyleThreeCanStop(){
        ShareDialog dialog =new ShareDialog(mContext, R.style.dialog_transparent, ShareDialog.STYLE_THREE);
        show(dialog);
        return dialog;
    }
    /**
     * Forwards the msgTypes string to ShareDialog unchanged and returns the dialog for stop.
     */
    public ShareDialog showStyleCanStopOther(String msgTypes){
        ShareDialog dialog = new ShareDialog(mContext, R.style.dialog_transparent, msgTypes);
        show(dialog);
        return dialog;
    }

    /**
     * 样式三
     */
    public void showStyleThree() {
        show(new ShareDialog(mContext, R.style.dialog_transparent, ShareDialog.STYLE_THREE));
    }

    /**
     * Delegates to shareSinglePictureToWechat.
     */
    public void singleWXPicture() {
        shareSinglePictureToWechat();
    }

    /**
     * Copies the stored url. It reads "null" if the url was set to null.
     */
    public void copyUrl() {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(getUrl());
        UiUtils.showToast(mContext, "链接已复制");
    }

    /**
     * Does nothing unless a member id is set and is not "". A member id set to null reads back as
     * "null" and passes this check. The works id is passed on as the WORKS_ID extra.
     */
    private void shareToClass() {
        if (getMemberId() != null && !getMemberId().equals("")) {
            Intent intent = new Intent();
            intent.setClass(mContext, SelectClassActivity.class);
            intent.putExtra("WORKS_ID", getWorksId());
            mContext.startActivity(intent);
        }

    }

    /**
     * Weibo gets the title and url joined as its text. String concatenation renders a missing
     * value as "null"; for example, a title of "Poem" with no url gives "Poemnull".
     */
    private void shareToWeiBo() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(getTitle());
        sp.setText(getTitle() + getUrl());
        sp.setUrl(getUrl());
        sp.setImageUrl(getImageUrl());

        // 微博
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(this);
        weibo.share(sp);
    }

    /**
     * Always shares as SHARE_IMAGE. It takes the default image while a failed share has left
     * isShare true.
     */
    public void shareSinglePictureToWechat() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setTitle(getTitle());
        sp.setText(getText());
        sp.setUrl(getUrl());
        if (isShare) {
            sp.setImageUrl(imageUrl);
        } else {
            sp.setImageUrl(getImageUrl());
        }

        // 微信好友
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(this);
        wechat.share(sp);
    }

    /**
     * A non-empty music url forces a music share. Otherwise "image" or "Image" gives an image
     * share, and anything else gives a webpage. A music url set to null reads back as "null",
     * which counts as music here, unlike in shareToWechatMoments.
     */
    public void shareToWechat() {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (getMusicUrl() == null || getMusicUrl().equals("")) {
            if ("image".equals(getShareType()) || "Image".equals(getShareType())) {
                sp.setShareType(Platform.SHARE_IMAGE);
            } else {
                sp.setShareType(Platform.SHARE_WEBPAGE);
            }
        } else {
            sp.setShareType(Platform.SHARE_MUSIC);
            sp.setMusicUrl(getMusicUrl());
        }

        sp.setTitle(getTitle());
        sp.setText(getText());
        sp.setUrl(getUrl());
        if (isShare) {
            sp.setImageUrl(imageUrl);
        } else {
            sp.setImageUrl(getImageUrl());
        }

        // 微信好友
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(this);
        wechat.share(sp);
    }

    // 微信朋友圈
    private void shareToWechatMoments() {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (getMusicUrl() == null || getMusicUrl().equals("") || getMusicUrl().equals("null")) {
            if ("image".equals(getShareType()) || "Image".equals(getShareType())) {
                sp.setShareType(Platform.SHARE_IMAGE);
            } else {
                sp.setShareType(Platform.SHARE_WEBPAGE);
            }
        } else {
            sp.setShareType(Platform.SHARE_MUSIC);
            sp.setMusicUrl(getMusicUrl());

        }
        sp.setTitle(getTitle());
        sp.setText(getText());
        if (isShare) {
            sp.setImageUrl(imageUrl);
        } else {
            sp.setImageUrl(getImageUrl());
        }
        sp.setUrl(getUrl());
        Log.e("参数", String.valueOf(getUrl()));
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(this);
        wechatMoments.share(sp);
    }

    /**
     * 分享到QQ
     */
    public void shareToQQ() {
        // An image share sends only the type and the local image path. Other types send a title,
        // summary, titleUrl target, image url and app name. "video" and "audio" also carry the
        // stored url as the audio link.
        params = new Bundle();
        if ("image".equals(getShareType()) || "Image".equals(getShareType())) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, getImageUrl());
        } else {
            if ("video".equals(getShareType()) || "audio".equals(getShareType())) {
                params.putString(QQShare.SHARE_TO_QQ_AUDIO_URL, getUrl());//音频链接
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_AUDIO);
            } else {
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            }

            params.putString(QQShare.SHARE_TO_QQ_TITLE, getTitle());//必填参数title

            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, getText());//可选参数，分享的摘要信息。
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, getTitleUrl());

            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, getImageUrl());//可选
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getString(R.string.app_name));//必填
        }

        // The pool thread only posts back to the UI thread, so the QQ SDK call itself always runs
        // on the main thread of the Activity that mContext must be.
        threadPool.execute(new Runnable() {
            public void run() {
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mTencent.shareToQQ((Activity) mContext, params, new ShareUiListener());
                    }
                });

            }
        });

    }

    /**
     * Returns silently when the applets path is null or empty; a path set to null reads back as
     * "null" and passes. The program type is fixed at 0 here, whereas WeCom uses the stored
     * applets type. The scene is always a chat session.
     */
    private void shareToWechatMiniProgram() {
        if(StringUtils.isNullOrEmpty(getAppletsPath())){
            return;
        }

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.app.example"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = getAppletsUserName(); // 小程序原始id
        miniProgramObj.path = getAppletsPath();           //小程序页面路径
        Log.e("小程序地址",getAppletsPath());
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = getAppletsTitle();                    // 小程序消息title
        msg.description = "校园朗读";               // 小程序消息desc
        int icRes = R.drawable.xsds_banner;
        if (!StringUtils.isNullOrEmpty(getAppletsType())) {

            switch (getAppletsType()) {
                case "0":
                    icRes = R.drawable.xcxshare_dpw;
                    break;
                case "1":
                    icRes = R.drawable.xcxshare_dp;
                    break;
            }
        }
        // Uses the same applets-type thumbnail choice as the WeCom mini-program case.
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(),
                icRes);

        msg.setThumbImage(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");// transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene =  SendMessageToWX.Req.WXSceneSession ;  // 目前支持会话
        api.sendReq(req);
    }

    /**
     * Appends the current milliseconds to the prefix, giving for example "miniProgram" followed by
     * the time digits. Two calls in the same millisecond produce the same id.
     */
    private String buildTransaction(final String param) { //构造一个唯一标识

        return (param == null) ? String.valueOf(System.currentTimeMillis()) : param + System.currentTimeMillis();
    }

    /**
     * 分享至QQ空间
     */
    private void shareToQZone() {
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setTitle(getSite());// 标题
        if ("image".equals(getShareType()) || "Image".equals(getShareType())) {
            sp.setShareType(Platform.SHARE_IMAGE);
        } else {
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }

        sp.setText(getTitle());
        sp.setImageUrl(getImageUrl());
        sp.setTitleUrl(getTitleUrl());
        sp.setSite(getSite());
        sp.setSiteUrl(getSiteUrl());

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(this);
        qzone.share(sp);
    }


    /**
     * A success clears both retry fields before the MSG_TOAST message is posted, so the next
     * failure again gets a retry.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // 发送UI消息提示
        Message msg = new Message();
        SchoolUtils.Log("onComplete==");
        msg.arg1 = MSG_TOAST;//提示一下
        msg.arg2 = action;//哪个操作的返回
        msg.obj = platform;//哪一个平台在操作
        isShare = false;
        shareCount = 0;
        UIHandler.sendMessage(msg, this);

    }


    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Retry rule: the first error sets isShare and, while shareCount is below 1, repeats the
        // share once for Wechat or WechatMoments. The repeat sees isShare true, so it uses the
        // default imageUrl field instead of the stored image. An error is reported for other
        // platforms, or once shareCount has reached 1. isShare stays true until onComplete or onCancel resets it, so
        // later shares also keep the default image.
        isShare = true;
        SchoolUtils.Log("onError==");
        //错误后再重试分享，默认一次
        if (isShare && shareCount < 1
                && ("Wechat".equals(platform.getName()) || "WechatMoments".equals(platform.getName()))) {
            // Incremented before the retry, so a second error with shareCount at 1 reaches the
            // else branch and is reported.
            shareCount++;
            Log.e("platform.getName", platform.getName() + "," + shareCount);
            switch (platform.getName()) {
                case "Wechat":
                    shareToWechat();
                    break;
                case "WechatMoments":
                    shareToWechatMoments();
                    break;
                default:{
                    break;
                }
            }
        } else {
            // Carries the Throwable itself in msg.obj; handleMessage chooses the failure text by
            // the Throwable's class name.
            t.printStackTrace();
            Message msg = new Message();
            SchoolUtils.LogForDebug("分享", t.getMessage());
            msg.arg1 = MSG_ACTION_CCALLBACK;
            msg.arg2 = action;
            msg.obj = t;
            UIHandler.sendMessage(msg, this);
        }
    }


    /**
     * A cancel resets the retry state just as a success does, and posts MSG_CANCEL_NOTIFY.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        SchoolUtils.Log("onCancel==");
        Message msg = new Message();
        isShare = false;
        shareCount = 0;
        msg.arg1 = MSG_CANCEL_NOTIFY;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;

    }

    /**
     * Dispatches on arg1. Toast texts are ShareSDK string resources looked up by name at runtime,
     * and a missing resource (id 0) skips the toast without failing. Returning false marks the
     * message as unhandled for UIHandler.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.arg1) {
            case MSG_TOAST: {
                Log.e("----", "handleMessage: 成功");
                // On success the callback runs first, then the toast, then the growth record.
                if (callBack != null) {
                    callBack.call();
                }
                int resId = ShareSDKR.getStringRes(mContext, "ssdk_oks_share_completed");

                if (resId > 0) {
                    showNotification(mContext.getString(resId));
                }
                // 成长记录
                try {
                    // Any exception from the growth record is printed and swallowed, so it cannot
                    // undo the success path.
                    SchoolUtils.growthrecord("2", null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            break;
            case MSG_ACTION_CCALLBACK: {
                //显示失败消息，根据不同平台显示不同消息
                String sharetype = msg.obj.getClass().getSimpleName();
                Log.e("分享", sharetype);

                if ("WechatClientNotExistException".equals(sharetype) ||
                        "WechatTimelineNotSupportedException".equals(sharetype) ||
                        "WechatFavoriteNotSupportedException".equals(sharetype)) {
                    int resId = ShareSDKR.getStringRes(mContext, "ssdk_wechat_client_inavailable");
                    if (resId > 0) {
                        showNotification(mContext.getString(resId));
                    }
                } else if ("QQClientNotExistException".equals(sharetype)) {
                    int resId = ShareSDKR.getStringRes(mContext, "ssdk_qq_client_inavailable");
                    if (resId > 0) {
                        showNotification(mContext.getString(resId));
                    }
                } else {
                    int resId = ShareSDKR.getStringRes(mContext, "ssdk_oks_share_failed");
                    if (resId > 0) {
                        showNotification(mContext.getString(resId));
                    }
                }
            }
            break;
            case MSG_CANCEL_NOTIFY: {
                //显示取消消息
                int resId = ShareSDKR.getStringRes(mContext, "ssdk_oks_share_canceled");
                if (resId > 0) {
                    showNotification(mContext.getString(resId));
                }
            }
            break;

        }
        return false;
    }

    /**
     * Read only by shareToClass as the gate for the class picker.
     */
    public void setMemberId(String memberId) {
        shareParamsMap.put("member_id", memberId);
    }

    /**
     * Each getter follows one rule: a key never set gives null, and a key set to anything,
     * including null, gives String.valueOf of the stored value.
     */
    public String getMemberId() {
        if (shareParamsMap.containsKey("member_id")) {
            return String.valueOf(shareParamsMap.get("member_id"));
        } else {
            return null;
        }
    }

    /**
     * Passed to SelectClassActivity as WORKS_ID.
     */
    public void setWorksId(String worksId) {
        shareParamsMap.put("works_id", worksId);
    }

    public String getWorksId() {
        if (shareParamsMap.containsKey("works_id")) {
            return String.valueOf(shareParamsMap.get("works_id"));
        } else {
            return null;
        }
    }

    /**
     * Decides music versus other share types in the two ShareSDK WeChat senders.
     */
    public void setMusicUrl(String url) {
        shareParamsMap.put("musicUrl", url);
    }

    public String getMusicUrl() {
        if (shareParamsMap.containsKey("musicUrl")) {
            return String.valueOf(shareParamsMap.get("musicUrl"));
        } else {
            return null;
        }
    }

    /**
     * 显示提示信息
     */
    private void showNotification(String info) {
        UiUtils.showToast(mContext, info);
    }

    /**
     * Used as the title for most senders, as text for QZone and, together with the url, as text
     * for Weibo.
     */
    public void setTitle(String title) {
        shareParamsMap.put("title", title);
    }

    public String getTitle() {
        if (shareParamsMap.containsKey("title")) {
            return String.valueOf(shareParamsMap.get("title"));
        } else {
            return null;
        }
    }

    /**
     * Used as the click target by QQ and QZone in place of url.
     */
    public void setTitleUrl(String titleUrl) {
        shareParamsMap.put("titleUrl", titleUrl);
    }

    public String getTitleUrl() {
        if (shareParamsMap.containsKey("titleUrl")) {
            return String.valueOf(shareParamsMap.get("titleUrl"));
        } else {
            return null;
        }
    }

    /**
     * Used as the description or body by WeChat, WeCom, QQ and DingTalk.
     */
    public void setText(String text) {
        shareParamsMap.put("text", text);
    }

    public String getText() {
        if (shareParamsMap.containsKey("text")) {
            return String.valueOf(shareParamsMap.get("text"));
        } else {
            return null;
        }
    }

    /**
     * Empty or null paths are ignored, so an earlier path stays in place.
     */
    public void setImagePath(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            shareParamsMap.put("imagePath", imagePath);
        }
    }

    public String getImagePath() {
        if (shareParamsMap.containsKey("imagePath")) {
            return String.valueOf(shareParamsMap.get("imagePath"));
        } else {
            return null;
        }
    }

    public void setImageUrl(String imageUrl) {
        // Null or empty values are ignored, so the previous image stays in place instead of being
        // cleared. setImagePath and setAppletsUserName behave the same way; the other setters store
        // null as given.
        if (!TextUtils.isEmpty(imageUrl)) {
            shareParamsMap.put("imageUrl", imageUrl);
        }
    }

    /**
     * May return the remote url the caller set, or a local path under TEMP_FILE_PATH after a
     * download has replaced it.
     */
    public String getImageUrl() {
        if (shareParamsMap.containsKey("imageUrl")) {
            return String.valueOf(shareParamsMap.get("imageUrl"));
        } else {
            return null;
        }
    }

    /**
     * Drives the link copy, the DingTalk text-versus-webpage choice and every file download, where
     * it is the source address.
     */
    public void setUrl(String url) {
        shareParamsMap.put("url", url);
    }

    public String getUrl() {
        if (shareParamsMap.containsKey("url")) {
            return String.valueOf(shareParamsMap.get("url"));
        } else {
            return null;
        }
    }

    /**
     * QZone uses this as both title and site name.
     */
    public void setSite(String site) {
        shareParamsMap.put("site", site);
    }

    public String getSite() {
        if (shareParamsMap.containsKey("site")) {
            return String.valueOf(shareParamsMap.get("site"));
        } else {
            return null;
        }
    }

    public void setSiteUrl(String siteUrl) {
        shareParamsMap.put("siteUrl", siteUrl);
    }

    public String getSiteUrl() {
        if (shareParamsMap.containsKey("siteUrl")) {
            return String.valueOf(shareParamsMap.get("siteUrl"));
        } else {
            return null;
        }
    }
    /**
     * Gates shareToWechatMiniProgram: a null or empty path stops the share.
     */
    public String getAppletsPath() {
        if (shareParamsMap.containsKey("applets_path")) {
            return String.valueOf(shareParamsMap.get("applets_path"));
        } else {
            return null;
        }
    }

    public void setAppletsPath(String applets_path) {
        shareParamsMap.put("applets_path", applets_path);
    }
    public void setAppletsTitle(String applets_title) {
        shareParamsMap.put("applets_title", applets_title);
    }

    public String getAppletsTitle() {
        if (shareParamsMap.containsKey("applets_title")) {
            return String.valueOf(shareParamsMap.get("applets_title"));
        } else {
            return null;
        }
    }

    /**
     * Chooses the mini-program thumbnail in both senders. The WeCom path also passes it through
     * SchoolUtils.str2Int as miniProgramType.
     */
    public String getAppletsType() {
        if (shareParamsMap.containsKey("applets_type")) {
            return String.valueOf(shareParamsMap.get("applets_type"));
        } else {
            return null;
        }
    }

    public void setAppletsType(String applets_type) {
        shareParamsMap.put("applets_type", applets_type);
    }

    /**
     * 小程序原始id：调用方给的，没给时是应用自己的
     */
    public String getAppletsUserName() {
        // The fallback id stays in use until a non-empty name is set, because setAppletsUserName
        // ignores null and empty input.
        if (shareParamsMap.containsKey("applets_username")) {
            return String.valueOf(shareParamsMap.get("applets_username"));
        } else {
            return "YOUR_MINIPROGRAM_ID";
        }
    }

    public void setAppletsUserName(String applets_username) {
        if (!TextUtils.isEmpty(applets_username)) {
            shareParamsMap.put("applets_username", applets_username);
        }
    }

}
