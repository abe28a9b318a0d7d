/*
 * Hosts an H5 page in a BridgeWebView and serves its native requests: audio recording, video
 * capture or selection, image capture or selection, uploads through ZSAPI, a one-track music box,
 * file downloads, runtime permissions, fullscreen video and screen orientation. Requests arrive as
 * broadcasts whose action names the feature, and MyBroadcastReciver dispatches them after storing
 * the request's callBackId so sendResponse can answer that request later. Timed work runs on two
 * Handlers: handler ticks the music and recording clocks once a second, and handlerVideo
 * compresses media and then uploads it, with ZSAPI reporting back through callUrl or errorCall.
 * Features that need permissions share one slot: each sets permissions, permissionMsg and
 * iPermission, then calls getPermission, which runs the continuation at once or after the grant.
 * EventBus delivers class-record upload progress and payment results, which are forwarded to the
 * page.
 */
package com.zennolia.app.school.modules.webview;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.ArrayMap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.qiniu.android.utils.StringUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CallBackParam;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.ChoosePicDialog;
import com.zennolia.app.school.components.ffmpeg.FFmpegCompress;
import com.zennolia.app.school.components.floatView.FloatActionController;
import com.zennolia.app.school.components.media.AudioEncoder;
import com.zennolia.app.school.components.media.AudioRecorder;
import com.zennolia.app.school.components.musicutil.MusicBean;
import com.zennolia.app.school.components.musicutil.MusicUtil;
import com.zennolia.app.school.components.pickdialog.GlideEngine;
import com.zennolia.app.school.components.selectVideo.activity.PickerActivity;
import com.zennolia.app.school.components.selectVideo.entity.Media;
import com.zennolia.app.school.components.selectVideo.utils.CompressVideo;
import com.zennolia.app.school.db.DBUtil;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.classroom.entity.ClassRoomDynamicBean;
import com.zennolia.app.school.modules.classroom.entity.ClassRoomDynamicUploadProgressBean;
import com.zennolia.app.school.modules.pay.PayResult;
import com.zennolia.app.school.modules.record.FaBuAct;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.share.entity.H5ShareBean;
import com.zennolia.app.school.modules.webview.entity.H5DownFileBean;
import com.zennolia.app.school.modules.webview.entity.MusicPlayListBean;
import com.zennolia.app.school.modules.webview.entity.OnQNUploadedExBean;
import com.zennolia.app.school.modules.webview.entity.OpenMiniProgramBean;
import com.zennolia.app.school.modules.webview.entity.SendHomeWorkBean;
import com.zennolia.app.school.network.QNTokenBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.api.download.DownloadAPI;
import com.zennolia.app.school.network.api.download.DownloadProgressListener;
import com.zennolia.app.school.third.cling.Utils.FileUtil;
import com.zennolia.app.school.util.AppTool;
import com.zennolia.app.school.util.DeviceIdUtil;
import com.zennolia.app.school.util.IntenetUtil;
import com.zennolia.app.school.util.KeyBoardListener;
import com.zennolia.app.school.util.MediaManager;
import com.zennolia.app.school.util.PhotoUtils;
import com.zennolia.app.school.util.ReaderUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.XSStringUtil;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zennolia.app.school.util.jsbridge.BridgeUtil;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;
import com.zennolia.app.school.util.jsbridge.BridgeWebViewClient;
import com.zennolia.app.school.util.jsbridge.bean.BusinessBean;
import com.zennolia.app.school.util.jsbridge.bean.JSResponse;
import com.zennolia.app.school.util.jsbridge.bean.QNFileBean;
import com.zennolia.app.school.util.jsbridge.bean.ResponseDataBase;
import com.zennolia.app.school.util.jsbridge.bean.SystemParamBean;
import com.zennolia.app.school.util.jsbridge.bridge.BaseBridge;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

import rx.Subscriber;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements ZSAPI's error and video callbacks so uploads started through the shared api field
 * report back to callUrl or errorCall. Subclasses supply the layout and call initWebView with
 * their BridgeWebView; many fields are public so they can bind title, share and layout views
 * before the base methods use them.
 */
public abstract class BaseH5Activity extends NewBaseActivity implements ZSAPI.ErrorCallBack,ZSAPI.CallBackVideoObject {

    /**
     * Log tag used by every XSLog and Log call in this class and its inner classes.
     */
    private static String TAG = BaseH5Activity.class.getSimpleName();

    /**
     * Set by initWebView; most page callbacks dereference it without a null check, so initWebView
     * must run before any broadcast or timer reaches them.
     */
    public BridgeWebView mWebView;
    public String mUrl;
    public String mTitle;
    public String mImageUrl;
    public TextView tv_share,baseTitleView;
    /**
     * Seconds recorded so far; reset by startRecord2, raised once per tick of handler message 1
     * and compared with maxtime.
     */
    public int currentTime = 0;
    public AudioRecorder mAudioRecorder;
    /**
     * True from startRecord2 until stopRecord or stopRecord2; voicePlay and upload_to_qn use it to
     * tell whether a recording is still in progress.
     */
    public boolean isRecord = false;
    public String mContent;
    public String mMemberId;
    public String mRecordOutPath; //录音原音频文件输出路径
    public String mFinalPath; //录音输出路径
    /**
     * One ZSAPI instance handles every upload in this activity; iniView registers this activity as
     * its error and video callbacks, so upload results arrive in callUrl and errorCall.
     */
    public ZSAPI api = new ZSAPI(this);
    public int maxtime;
    public IWXAPI wxapi;
    private CallBack callBack;

    /**
     * Maps a bridge type name to the JS callback id that asked for it. It is static, so all
     * instances share it; activityBridgeResponse looks ids up here to answer the page later,
     * possibly from another screen.
     */
    public static Map<String, String> bridgeMap = new ArrayMap<>(); //Bridge

    private static long goBackTime;
    /**
     * Captured in onResume from the music player's state; onDestroy shows the floating music
     * control again when it is true.
     */
    public boolean showBox = false;
    /**
     * Updated only from the page through BRIDGE_TYPE_SET_CAN_KEY_BACK; protected so subclasses can
     * read it.
     */
    protected boolean canKeyBack = true;
    private ShareUtilV1 shareUtil;
    public LinearLayout main_layout;
    public RelativeLayout title_layout;
    public LinearLayout error_img;
    public ProgressBar progressLoading;
    public EditText edt_fouce;
    /**
     * Makes sure the JS bridge script is injected once per page load; onLoadStart clears it and
     * onProgressChanged sets it after injecting.
     */
    private boolean hasInjectJSBridgeInProgress;

    /**
     * One player per activity; it holds the play list and the type and reset flags that setMucis
     * and initMusic configure.
     */
    public MusicUtil musicUtil = new MusicUtil();
    /**
     * Timestamp-based name of the file being downloaded, shared with the download callbacks that
     * build the media-scan path.
     */
    private String downFileName = "";//下载到本地的文件名

    //添加作业
    private boolean isSendVideoWork = false;
    /**
     * Homework parameters parsed when the page asks to send a video; toSendHomeWork reads them
     * after the chosen video has been uploaded.
     */
    private SendHomeWorkBean sendHomeWorkBean = null;
    /**
     * Length of the chosen video, filled in onActivityResult and passed on as the homework
     * duration.
     */
    private int videoDuration = 0;//视频时间
    /**
     * Created and registered in iniView, unregistered in onDestroy.
     */
    MyBroadcastReciver myBroadcastReciver = null;

    /**
     * Default set checked by getPermission; most features replace this array before asking, so it
     * holds whatever the last request needed.
     */
    public String[] permissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Builds a flat JSON object of user, device and network fields and passes it to the page's
     * onUserInfoGet function. Every value is turned into a string by concatenation, so a null
     * field reaches the page as the text "null". A failure is logged and reported and nothing is
     * sent.
     */
    private void setUserInfoToH5() {
        XSLog.i(TAG, "setUserInfoToH5");
        JSONObject object = new JSONObject();
        try {

            UserEntity user = CDApplication.getIntance().getUserInfo();
            // Sent as the string "true" when the user has a non-empty token, otherwise "false".
            object.put("is_login", "" + (!StringUtils.isNullOrEmpty(user.getToken())));
            object.put("member_id", "" + user.getMemberId());
            object.put("name", "" + user.getName());
            object.put("longitude", "" + user.getLongitude());
            object.put("latitude", "" + user.getLatitude());
            object.put("sex", "" + user.getSex());
            object.put("token", "" + user.getToken());
            object.put("avatar", "" + user.getAvatar());
            object.put("big_flower", "" + 0);
            object.put("small_flower", "" + 0);
            object.put("login_account", "" + user.getLoginAccount());
            object.put("app_ver", SchoolUtils.getAppVersion());
            object.put("device_model", Build.BRAND + " " + Build.MODEL);
            object.put("os_ver", SchoolUtils.getSystemVersion());
            object.put("device_id", DeviceIdUtil.getDeviceId(this));
            object.put("mobile_device_id", DeviceIdUtil.getDeviceId(this));
            // IntenetUtil's state is mapped onto the page's network_status: 0 and 7 become 0, 1
            // becomes 2, 2 to 4 become 1, and any other value becomes -1. For example a state of 3
            // is sent as "1".
            int networkType = IntenetUtil.getNetworkState(this);
            int network_status = 0;
            switch (networkType) {
                case 0:
                case 7:
                    network_status = 0;
                    break;
                case 1:
                    network_status = 2;
                    break;
                case 2:
                case 3:
                case 4:
                    network_status = 1;
                    break;
                default:
                    network_status = -1;
                    break;
            }
            object.put("network_status", network_status + "");
            SchoolUtils.Log("设置用户信息：" + object.toString());
            if (mWebView != null) {
                // JSONObject.quote turns the JSON text into a quoted, escaped JavaScript string
                // literal, so onUserInfoGet receives a string to parse rather than an object
                // literal.
                mWebView.loadUrl("javascript:onUserInfoGet(" + JSONObject.quote(object.toString()) + ")");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            XSLog.e(TAG, "setUserInfoToH5 JSONException.e=" + e.toString());
            XSBugly.reportException(this, 100001, "setUserInfoToH5 JSONException", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            XSLog.e(TAG, "setUserInfoToH5 Exception.e=" + e.toString());
            XSBugly.reportException(this, 100001, "setUserInfoToH5 Exception", e.getMessage());
        }
    }

    public void exit() {
        XSLog.i(TAG, "exit");
    }

    /**
     * BRIDGE
     *
     * @param context
     * @param key
     * @param responseData
     */
    public static void activityBridgeResponse(Context context, String key, ResponseDataBase responseData) {
        // Answers a pending bridge request from anywhere in the app: it looks up the callback id
        // stored for key and broadcasts BRIDGE_RESPONSE, which a running instance's receiver turns
        // into sendResponse. If no id is stored for the key, nothing is sent. A null responseData
        // is left out of the intent, and sendResponse then fills in an empty body.
        try {
            String callbackId = bridgeMap.get(key);
            Log.i(TAG, "activityBridgeResponse，callbackid = " + callbackId + "key=" + key);
            if (!StringUtils.isNullOrEmpty(callbackId)) {
                Intent intent = new Intent("BRIDGE_RESPONSE");
                if (null != responseData) {
                    intent.putExtra("object", responseData);
                }
                intent.putExtra("callBackId", callbackId);
                context.sendBroadcast(intent);
                Log.i(TAG, "activityBridgeResponse key=" + key + ",responseData=" + responseData);
            }
        } catch (Exception e) {
            XSLog.e(TAG, "activityBridgeResponse error.e=" + e.toString());
            XSBugly.reportException(context, 100001, "activityBridgeResponse error.", e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Starts playback only when nothing is loaded or the loaded track has a different path, so
     * asking again for the current track leaves it playing. Otherwise the list is cleared so the
     * new track is its only entry and index 0 is played.
     */
    private void initMusic(MusicBean bean) {
        try {
            XSLog.i(TAG, "initMusic");
            if (musicUtil.getPlayMusicBean() == null || !bean.path.equals(musicUtil.getPlayMusicBean().path)) {
                musicUtil.list.clear();
                musicUtil.list.add(0, bean);
                musicUtil.type = 0;
                musicUtil.play(0);
            }
        }catch (Exception e){
            XSLog.e(TAG, "initMusic Exception.e=" + e.toString());
            XSBugly.reportException(this, 100001, "initMusic error.", e.getMessage());
        }
    }

    /**
     * Empty input is ignored. Otherwise Gson parses the JSON and canKeyBack takes the can_back
     * value.
     */
    private void onSetCanKeyBack(String jsonData) {
        if (XSStringUtil.isNullOrEmpty(jsonData)) {
            return;
        }
        SystemParamBean.SetCanKeyBackParamBean bean = new Gson().fromJson(jsonData, SystemParamBean.SetCanKeyBackParamBean.class);
        if (bean != null) {
            canKeyBack = bean.isCan_back();
        }
    }

    /**
     * The page sends {"show": ...}; only the string "1" shows the status bar, and any other or
     * missing value hides it. Malformed JSON is logged and reported, and the bar is left as it
     * was.
     */
    private void showStatusBar(String data) {
        XSLog.i(TAG, "showStatusBar");
        try {
            JSONObject object = new JSONObject(data);
            String show = object.optString("show");
            SchoolUtils.Log("显示状态栏：" + show);
            setStatusBarVisibility("1".equals(show));
        } catch (JSONException e) {
            e.printStackTrace();
            XSLog.e(TAG, "showStatusBar JSONException.e=" + e.toString());
            XSBugly.reportException(this, 100001, "showStatusBar", e.toString());
        }
    }

    /**
     * 获取课堂记录上传进度
     */
    private void getCRUploadProgress() {
        // Collects the current member's class-record rows whose isUpload is "0" or "2", the states
        // the eventBus handler below treats as pending and failed. An event is posted only when at
        // least one row exists, so with nothing pending no progress is sent to the page.
        XSLog.i(TAG, "getCRUploadProgress");
        int memberId = CDApplication.getIntance().getUserInfo().getMemberId();
        List<ClassRoomDynamicBean> list = DBUtil.queryList(ClassRoomDynamicBean.class, "isUpload,memberId", "0" + "," + memberId);
        int memberId2 = CDApplication.getIntance().getUserInfo().getMemberId();
        List<ClassRoomDynamicBean> list2 = DBUtil.queryList(ClassRoomDynamicBean.class, "isUpload,memberId", "2" + "," + memberId2);
        List<ClassRoomDynamicBean> list3 = new ArrayList<>();
        if (list != null) {
            list3.addAll(list);
        }
        if (list2 != null) {
            list3.addAll(list2);
        }
        if (list3.size() > 0) {
            EventBus.getDefault().post(new ClassRoomDynamicUploadProgressBean(list3.size()));
        }
    }

    /**
     * Parses the page's mini-program parameters and hands them to openCustomSystem. Empty input or
     * a parse failure only shows a toast.
     */
    private void openWXSP(String value) {
        try {
            XSLog.i(TAG, "openWXSP value=" + value);
            if (StringUtils.isNullOrEmpty(value)) {
                UiUtils.showToast(this, "小程序打开失败(参数错误)");
                return;
            }
            OpenMiniProgramBean openMiniProgramBean = new Gson().fromJson(value, OpenMiniProgramBean.class);
            openCustomSystem(openMiniProgramBean);
        } catch (Exception e) {
            e.printStackTrace();
            XSLog.e(TAG, "小程序打开失败:"+e.toString());
            UiUtils.showToast(this, "小程序打开失败"+e.getMessage());
        }
    }

    /**
     * Asks only for storage permissions. Once they are granted, the continuation parses the
     * homework parameters, copies the original flag and opens the video picker. Setting
     * isSendVideoWork there makes callUrl start the homework screen instead of answering the page
     * once the upload ends.
     */
    private void sendVideoWork(String value) {
        try {
            XSLog.i(TAG, "sendVideoWork vlue=" + value);
            if (StringUtils.isNullOrEmpty(value)) {
                UiUtils.showToast(this, "参数错误");
                return;
            }
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                    .permission.READ_EXTERNAL_STORAGE};
            permissionMsg = "寻声朗读需要文件访问权限，否则您将无法正常使用";
            iPermission = new IPermission() {
                @Override
                public void goOn() {
                    isSendVideoWork = true;
                    sendHomeWorkBean = new Gson().fromJson(value, SendHomeWorkBean.class);
                    original = sendHomeWorkBean.getOriginal();
                    selectVideo();
                }
            };
            getPermission();
        } catch (Exception e) {
            e.printStackTrace();
            XSLog.e(TAG, "sendVideoWork Exception.e=" + e.toString());
            XSBugly.reportException(this, 100001, "sendVideoWork Exception", e.getMessage());
        }
    }

    /**
     * Passes the uploaded file's key as video_url and the video length in seconds, together with
     * the homework fields from the page. Nothing happens unless sendVideoWork has stored a bean.
     */
    private void toSendHomeWork(String key) {
        if (sendHomeWorkBean != null) {
            Intent intent = new Intent(this, FaBuAct.class);
            intent.putExtra("isUpload", true);
            intent.putExtra("task_id", sendHomeWorkBean.getTask_id());
            intent.putExtra("works_type", "video");
            intent.putExtra("video_url", key);
            intent.putExtra("duration", videoDuration + "");//秒
            intent.putExtra("tag_type", sendHomeWorkBean.getTag_type());
            intent.putExtra("tag_data", sendHomeWorkBean.getTag_data());
            intent.putExtra(AdapterUtils.CLASS_ID, sendHomeWorkBean.getClass_id());
            intent.putExtra(AdapterUtils.CLASS_NAME, sendHomeWorkBean.getClass_name());
            intent.putExtra("home_works_id", sendHomeWorkBean.getHomework_id());
            startAct(intent);
        }
    }

    /**
     * Splits a comma-separated permission list from the page and asks for any that are missing.
     * The continuation is empty, so a grant only changes system state, and any exception is
     * swallowed.
     */
    private void getPermission(String data) {
        try {
            permissions = SchoolUtils.split(data, ",");
            permissionMsg = "寻声朗读需要开启权限，否则您将无法正常使用";
            iPermission = new IPermission() {
                @Override
                public void goOn() {

                }
            };
            getPermission();
        } catch (Exception e) {

        }
    }

    /**
     * Saves an image or video from a URL into the app's image folder under a timestamp name ending
     * in .jpg or .mp4. Videos go through ZSAPI.downLoadImage; anything else is streamed by
     * DownloadAPI with progress shown in the dialog. On success a media-scan broadcast makes the
     * file visible to gallery apps.
     */
    private void downFile2Local(String values) {
        try {
            XSLog.i(TAG, "downFile2Local values=" + values);
            String localPath = CDApplication.getIntance().IMAGE_PATH + "/";
            if (StringUtils.isNullOrEmpty(values)) {
                UiUtils.showToast(this, "保存失败，参数错误！");
                return;
            }
            H5DownFileBean h5DownFileBean = new Gson().fromJson(values, H5DownFileBean.class);
            if (h5DownFileBean == null || StringUtils.isNullOrEmpty(h5DownFileBean.getUrl())) {
                UiUtils.showToast(this, "保存失败，参数错误！");
                return;
            }
            String fileSuffix = ".jpg";
            if ("video".equals(h5DownFileBean.getFile_type())) {
                fileSuffix = ".mp4";
            }
            // A millisecond timestamp keeps names unique between saves, for example
            // 1700000000000.mp4 for a video.
            downFileName = System.currentTimeMillis() + fileSuffix;
            SchoolUtils.showProgressDialog(this, "保存中……");
            if ("video".equals(h5DownFileBean.getFile_type())) {
                new ZSAPI(this).downLoadImage(this, h5DownFileBean.getUrl(), downFileName, localPath, new CallBackParam() {
                    @Override
                    public void call(Object value) {
                        SchoolUtils.stopProgressDialog();
                        // This callback signals failure by passing a value whose string form is
                        // "0"; any other value counts as success.
                        if ("0".equals(value.toString())) {
                            UiUtils.showToast(BaseH5Activity.this, "保存失败，请重试");
                        } else {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            SchoolUtils.Log("localPath+downFileName=" + localPath + downFileName);
                            intent.setData(Uri.fromFile(new File(localPath + downFileName)));
                            sendBroadcast(intent);
                            UiUtils.showToast(BaseH5Activity.this, "保存成功");
                        }
                    }
                });
            } else {
                DownloadProgressListener progressListener = new DownloadProgressListener() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        LogUtil.d("DownloadProgressListener bytesRead=" + bytesRead + " contentLength=" + contentLength);
                        // The guard avoids dividing by zero when the server sends no length. For
                        // example 512 of 2048 bytes gives 512 × 100 / 2048 = 25, shown as 25%.
                        if (contentLength != 0 && bytesRead <= contentLength) {
                            final int progress = (int) ((bytesRead * 100) / contentLength);
                            SchoolUtils.Log("progress:" + progress);
                            // The listener can be called off the main thread, so the dialog update
                            // is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SchoolUtils.updateProgressDialog("正在缓存" + progress + "%");
                                }
                            });
                        }
                    }
                };
                File outputFile = new File(localPath, downFileName);
                DownloadAPI api = new DownloadAPI("https://app.example/api/", progressListener);
                api.downloadVoice(h5DownFileBean.getUrl(), outputFile, new Subscriber() {
                    @Override
                    public void onCompleted() {
                        SchoolUtils.stopProgressDialog();
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(outputFile));
                        sendBroadcast(intent);
                        UiUtils.showToast(BaseH5Activity.this, "保存成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        SchoolUtils.stopProgressDialog();
                        UiUtils.showToast(BaseH5Activity.this, "保存失败，请重试");
                    }

                    @Override
                    public void onNext(Object o) {
                        SchoolUtils.Log("onNext " + o);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            XSLog.e(TAG, "downFile2Local Exception.e=" + e.toString());
            XSBugly.reportException(this, 100001, "downFile2Local Exception", e.getMessage());
        }
    }

    /**
     * Type "0" hides the title bar and pushes it below the status bar with a top margin; any other
     * value shows it with no margin. The title bar is always 50dp tall. The type is stored under
     * this webview's id so onStart can restore it when the screen returns.
     */
    protected void showBar(String type) {
        XSLog.i(TAG, "showBar,type=" + type);
        if (title_layout != null) {
            if ("0".equals(type)) {
                title_layout.setVisibility(View.GONE);
            } else {
                title_layout.setVisibility(View.VISIBLE);
            }
        }
        initImmersionBar("1".equals(type), R.color.transparent);
        SchoolUtils.setAndroidNativeLightStatusBar(this, true);
        // getStatusBarHeight's result goes through dp2px before it is used as a pixel margin.
        int statusBarHeight = UiUtils.dp2px(this, UiUtils.getStatusBarHeight(this));
        SchoolUtils.Log("type=" + type);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dp2px(this, 50));//标题栏高度50dp
        if ("0".equals(type)) {
            lp.setMargins(0, statusBarHeight, 0, 0);
            if (main_layout != null) {
                main_layout.setPadding(0, 0, 0, 0);
            }
        } else {
            lp.setMargins(0, 0, 0, 0);
            if (main_layout != null) {
                main_layout.setPadding(0, 0, 0, 0);
            }
        }
        if (title_layout != null) {
            title_layout.setLayoutParams(lp);
        }
        showBarMap.put(webviewID, type);
    }

    /**
     * The actionToH5Activity family starts the given H5 activity class with the chosen extras and
     * a slide-in transition. Each first posts a PubBean on EventBus; only the closeMusicBox
     * overload can skip that. mContext must be an Activity, because the transition call casts it.
     */
    public static void actionToH5Activity(Context mContext, String title, String url, String imageUrl, String content, String member_id, Class<?> clazz) {
        EventBus.getDefault().post(new PubBean("关闭"));
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("content", content);
        intent.putExtra("member_id", member_id);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void actionToH5Activity(Context mContext, String title, String url, String imageUrl, String content, Class<?> clazz) {
        EventBus.getDefault().post(new PubBean("关闭"));
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("content", content);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void actionToH5Activity(Context mContext, int id, int sourse, String url, Class<?> clazz) {
        EventBus.getDefault().post(new PubBean("关闭"));
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("id", id);
        intent.putExtra("sourse", sourse);
        SchoolUtils.Log("中转：" + sourse);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void actionToH5Activity(Context mContext, int id, int sourse, int type, String url, Class<?> clazz) {
        EventBus.getDefault().post(new PubBean("关闭"));
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("id", id);
        intent.putExtra("sourse", sourse);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void actionToH5Activity(Context mContext, String title, String url, Class<?> clazz) {
        EventBus.getDefault().post(new PubBean("关闭"));
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * The extra showTitle lets the started screen decide whether to show its title.
     */
    public static void actionToH5ActivityShowTitle(Context mContext, String title, String url, boolean showTitle, Class<?> clazz) {
        EventBus.getDefault().post(new PubBean("关闭"));
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("showTitle", showTitle);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void actionToH5Activity(Context mContext, String title, String url, boolean closeMusicBox, Class<?> clazz) {
        if (closeMusicBox) {
            EventBus.getDefault().post(new PubBean("关闭"));
        }
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * The type extra is sent as a String here, while the int overload above sends an int under the
     * same key.
     */
    public static void actionToH5ActivityType(Context mContext, String title, String url, String type, Class<?> clazz) {
        EventBus.getDefault().post(new PubBean("关闭"));
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void actionToH5ActivityType(Context mContext, String title, String url, String type, String downloadUrl, Class<?> clazz) {
        EventBus.getDefault().post(new PubBean("关闭"));
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("downloadUrl", downloadUrl);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void actionToH5Activity(Context mContext, String title, String url, String member_id, Class<?> clazz) {
        EventBus.getDefault().post(new PubBean("关闭"));
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("member_id", member_id);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Appends the member id and token with '&', so url must already contain a query string. For
     * example "page?a=1" becomes "page?a=1&mid=42&tk=abc".
     */
    public static String appendMidTkToUrl(String url) {
        return String.format("%s&mid=%s&tk=%s", url, CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken());
    }

    private void initPhotoError() {
        //重置VmPolicy，不再检测file://Uri暴露
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Sets up shared state in a fixed order: EventBus registration guarded against double
     * registration, a cleared bridge map, intent extras, the broadcast receiver and the upload
     * callbacks. The back button goes back in web history before it finishes the screen.
     */
    @Override
    protected void iniView() {
        super.iniView();
        XSLog.i(TAG, "iniView");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        XSLog.i(TAG, "H5基类 iew");
        SchoolUtils.setAndroidNativeLightStatusBar(this, true);
        initPhotoError();
        // bridgeMap is static, so clearing it here also drops callback ids stored by any other
        // open H5 screen.
        bridgeMap.clear();
        KeyBoardListener.getInstance(BaseH5Activity.this).init();
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        mUrl = getIntent().getStringExtra("url");
        mImageUrl = getIntent().getStringExtra("image_url");
        mContent = getIntent().getStringExtra("content");
        mMemberId = getIntent().getStringExtra("member_id");
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter filter = new IntentFilter("REFRESH_WEBVIEW");
        filter.addAction("BRIDGE_REQUEST"); //发送Bridge
        filter.addAction("BRIDGE_RESPONSE"); //返回Bridge
        filter.addAction("goBackWebview");
        filter.addAction("release_completed");
        filter.addAction("recorder_start");
        filter.addAction("recorder_stop");
        filter.addAction("stopPlayRecordedFile");
        filter.addAction("playRecordedFile");
        filter.addAction("upload_to_qn");
        filter.addAction("startRecordVideo");
        filter.addAction("selectImage");
        filter.addAction("teacher_newcomment_notify");
        filter.addAction("getUserInfo");
        filter.addAction("showStatusBar");
        filter.addAction("getCRUploadProgress");
        filter.addAction("musicBoxPlayList");
        filter.addAction("musicBoxPlayShow");
        filter.addAction("onPlaying");
        filter.addAction("musicBoxPause");
        filter.addAction("downFile");
        filter.addAction("CHECK_PERMISSION");
        filter.addAction("openWXSP");
        filter.addAction("sendVideoWork");
        filter.addAction("switchScreen");
        filter.addAction("fullScreen");
        filter.addAction("showNavBar");
        filter.addAction("recorder_completed");
        filter.addAction("PERMISSION_AUDIO");
        filter.addAction("openUrl");
        filter.addAction("musicBoxPlay");
        filter.addAction("BRIDGE_TYPE_SET_CAN_KEY_BACK");
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions; only broadcasts
        // from this app reach the receiver.
        registerReceiver(myBroadcastReciver, filter, RECEIVER_NOT_EXPORTED);
        error_img = (LinearLayout) findViewById(R.id.error_layout);
        edt_fouce = (EditText) findViewById(R.id.edt_fouce);
        if (error_img != null) {
            error_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    load();
                }
            });
        }
        // Raw recording target; stopRecord encodes it into a separate .m4a file.
        mRecordOutPath = CDApplication.TEMP_FILE_PATH + "/RECORD";
        mAudioRecorder = new AudioRecorder();


        // Both callbacks must be set before any upload starts, or results from api would not reach
        // callUrl or errorCall.
        api.setErrorCallBack(this);
        api.setCallBackVideoObject(this);
        setTransparent();


        try {

            ImageView back_img = (ImageView) findViewById(R.id.back_img);
            if (back_img != null) {
                back_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If mWebView is still null the tap does nothing, instead of finishing the
                        // screen.
                        if (mWebView != null) {
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                            } else {
                                finish();
                            }
                        }
                    }
                });
            }
        }catch (Exception e){
            XSLog.e(TAG,"iniView exception1"+e.toString());
            XSBugly.reportException(this, 100001, "iniView error.", e.getMessage());
        }
    }


    /**
     * Continuation run once every permission in the current permissions array is granted.
     */
    public interface IPermission {
        public void goOn();
    }

    /**
     * A single slot shared by all features; a request overwrites the continuation left by the
     * previous one, so only the latest request's action runs after a grant.
     */
    private IPermission iPermission = null;

    @Override
    public void getPermission() {
        // Counts the permissions not yet granted. For example, with camera granted and storage
        // denied, i is 1, so the explanation dialog is shown instead of running the continuation;
        // with i at 0 goOn runs immediately.
        SchoolUtils.Log("getPermission");
        int i = 0;
        for (String permission : permissions
                ) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                ++i;
            }
        }
        SchoolUtils.Log("i=" + i);

        if (i != 0) {
            showDialogTipUserRequestPermission();
        } else {
            if (iPermission != null) {
                iPermission.goOn();
            }
        }
    }


    /**
     * Text of the explanation dialog; each feature replaces it to match the permissions it asks
     * for.
     */
    private String permissionMsg = "寻声朗读需要开启相机、录音、文件读写权限，否则您将无法正常使用";

    /***
     申请权限
     */
    private void showDialogTipUserRequestPermission() {
        // The system request starts only when the user confirms the dialog; declining leaves the
        // continuation unrun.
        SchoolUtils.confirmDialog(this, permissionMsg, "必要权限未开启", "立即开启", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {
                if (result) {
                    startRequestPermission();
                }
            }
        });
    }

    /**
     * 开始提交请求权限
     */
    private void startRequestPermission() {
        // Request code 321 is the one onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }


    /**
     * 用户权限处理
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The continuation runs only for request 321 on API 23 or later, and only when every
        // result is a grant. A single denial returns at once, and an empty result array, such as
        // an interrupted request, runs nothing.
        XSLog.i(TAG,"onRequestPermissionsResult "+permissions.toString()+"grant="+grantResults.toString());
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    shouldShowRequestPermissionRationale(permissions[i]);
                    return;
                }
            }
            if (grantResults.length > 0 && iPermission != null) {
                iPermission.goOn();
            }
        }
    }

    @Override
    protected void onResume() {
        XSLog.i(TAG, "onResume");
        // Cleared before super.onResume so bridge requests that arrive during resume are not
        // dropped by the receiver's pause check.
        isOnPause = false;
        super.onResume();
        // Stops any inline video players left running by other screens before this page is shown
        // again.
        JCVideoPlayerStandard.releaseAllVideos();
        SchoolUtils.Log("onResume");
        try {
            showBox = musicUtil.isPlay(); //更新是否显示音乐播放器
            FloatActionController.getInstance().hide();
        } catch (Exception e) {
            e.printStackTrace();
            XSLog.e(TAG, "onResume exception.e=" + e.toString());
        }

    }

    /**
     * Callback id of the broadcast handled most recently; every received intent overwrites it, to
     * null when the extra is missing.
     */
    private String callBackId = "";

    /**
     * BRIDGE回调
     *
     * @param method
     * @param error
     * @param responseData
     */
    private void sendResponse(String method, String error, ResponseDataBase responseData) {
        // Answers the request whose id is in callBackId and does nothing without one. Missing
        // method and error values default to "success" and "0", and a null body becomes an empty
        // ResponseDataBase, so the page always receives an errcode. Exceptions are logged and
        // reported, never thrown.
        try {
            XSLog.i(TAG, "sendResponse method =" + method + ",error=" + error + ",callBackId=" + callBackId);
            if (StringUtils.isNullOrEmpty(callBackId)) {
                return;
            }
            JSResponse jsResponse = new JSResponse();
            jsResponse.setResponseId(this.callBackId);
            if (StringUtils.isNullOrEmpty(method)) {
                method = "success";
            }
            if (StringUtils.isNullOrEmpty(error)) {
                error = "0";
            }
            jsResponse.setMethod(method);
            if (null == responseData) {
                responseData = new ResponseDataBase();
            }
            responseData.setErrcode(error);
            jsResponse.setResponseData(responseData);
            SchoolUtils.Log("发送回调：" + new Gson().toJson(jsResponse));
            mWebView.sendResponse(jsResponse);
        } catch (Exception e) {
            XSLog.e(TAG, "sendResponse.e=" + e.toString());
            XSBugly.reportException(this, 100001, "sendResponse Exception", e.getMessage());
        }
    }


    /**
     * Success shortcut with error code "0".
     */
    private void sendResponse(ResponseDataBase responseData) {
        sendResponse("success", "0", responseData);
    }

    /**
     * 采集接口回调
     *
     * @param qnTokenBean
     */
    @Override
    public void callUrl(QNTokenBean qnTokenBean) {//上传成功后添加作业
        // Upload-success callback from ZSAPI. For an ordinary upload the page gets both a bridge
        // response carrying the key and URL and a call to onQNUploaded. A homework video instead
        // opens the homework screen with the key, and the flag is cleared so the next upload
        // answers the page again.
        XSLog.i(TAG, "callUrl 图片上传完成" + isSendVideoWork);
        if (!isSendVideoWork) {
            QNFileBean qnFileBean = new QNFileBean();
            qnFileBean.setMsg("上传成功");
            qnFileBean.setQnKey(qnTokenBean.getKey());
            qnFileBean.setQnUrl(qnTokenBean.getUrl());
            sendResponse("success", "0", qnFileBean);
            String method = "javascript:onQNUploaded('true','成功','" + qnTokenBean.getKey() + "')";
            mWebView.loadUrl(method);
            if (!StringUtils.isNullOrEmpty(videoPath)) {
                com.zennolia.app.school.util.FileUtil.deleteFile(comVideoPath);
            }
        } else {
            toSendHomeWork(qnTokenBean.getKey());
            isSendVideoWork = false;
        }
    }

    @Override
    public void errorCall() {
        // Clears the homework flag so a failed homework upload does not change how the next one is
        // routed, then answers the pending request with "fail" and code "10010". The toast and
        // file deletion are posted to the UI thread, whichever thread ZSAPI calls back on.
        XSLog.i(TAG, "errorCall");
        isSendVideoWork = false;
        sendResponse("fail", "10010", null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtils.showToast(BaseH5Activity.this, "上传失败，请重试！");
                com.zennolia.app.school.util.FileUtil.deleteFile(comVideoPath);
            }
        });
    }


    /**
     * Music id sent back in each onPlaying call so the page can tell which work is playing.
     */
    public String mWorksIdToPlay;
    private MusicPlayListBean.MusicDatas musicData;
    private String totalPlayingTime;
    private MusicPlayListBean entity;
    /**
     * True while the music box is paused or stopped; case 0 of handler sends progress only while
     * it is false.
     */
    private boolean isPausePlaying = false;
    /**
     * Second reported by the next music tick; starts at 1 and is reset to 1 on each new track or
     * end of playback.
     */
    private int currentPlayingTime = 1;
    private boolean isPlayFilePause = false;
    /**
     * Set in onPause and cleared in onStart and onResume; while set, BRIDGE_REQUEST and
     * goBackWebview broadcasts are ignored.
     */
    private boolean isOnPause = false;

    /**
     * Does nothing without a play list. Message 6 stops recorded-file playback and recording,
     * message 4 toggles music between paused and playing, and pending ticks are removed at once.
     * Because removeMessages runs before message 4 is handled, a resume through 4 still schedules
     * its new tick.
     */
    private void pausePlaying() {
        XSLog.i(TAG, "pausePlaying");
        if (entity == null) {
            return;
        }
        isPlayFilePause = false;
        handler.sendEmptyMessage(6);
        handler.sendEmptyMessage(4);
        handler.removeMessages(0);
    }

    /**
     * 采集接口
     */
    private String videoPath;

    /**
     * Seconds passed as the capture limit for recorded video; the page's maxtime replaces it, and
     * optInt gives 0 when the key is missing.
     */
    private int videoMaxTime = 10;
    /**
     * When 1, images and videos are uploaded as they are; otherwise they are compressed first.
     */
    private int original = 0;//是否原视频，0表示不是，1表示是

    /**
     * 采集
     */
    private void startRecord() {
        // Entry point for recording after the permission check; the work is done by startRecord2.
        XSLog.i(TAG, "startRecord");
        startRecord2();
    }

    /**
     * 选择视频
     */
    private ArrayList<Media> select;

    /**
     * Opens the picker for a single item of at most 1024 × 1024 × 1500 = 1,572,864,000 bytes, with
     * the last selection preselected. Request 67 is REQUEST_Video_Select, which onActivityResult
     * handles.
     */
    private void selectVideo() {
        XSLog.i(TAG, "selectVideo");
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra("select_mode", 102);
        intent.putExtra("max_select_size", (long) (1024 * 1024) * 1500);//1.5G大小的
        intent.putExtra("max_select_count", 1);
        intent.putExtra("default_list", select);
        startActivityForResult(intent, 67);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 拍视频
     */
    private void startVideo() {
        // The output file is created before the camera starts so the recorder writes to a known
        // path, which handlerVideo reads when RESULT_OK comes back under request 66. Quality 1
        // asks for high quality, and the length is capped at videoMaxTime seconds.
        XSLog.i(TAG, "startVideo");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            videoPath = createMediaFile();
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, SchoolUtils.getUri(this, videoPath));
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, videoMaxTime);
            startActivityForResult(intent, 66);
        } catch (Exception e) {
            e.printStackTrace();
            XSLog.e(TAG, "startVideo error.e=" + e.toString());
            XSBugly.reportException(this, 100001, "startVideo Exception", e.getMessage());
        }
    }

    private FFmpegCompress fFmpegCompress = null;
    /**
     * Main-thread steps after media is ready. Message 0 uploads the video at videoPath,
     * compressing it with FFmpegCompress first unless original is 1. A failed compression uploads
     * the uncompressed file and a successful one uploads the new file, so an upload always
     * follows. Message 1 runs compressImg.
     */
    private Handler handlerVideo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A missing or empty videoPath means nothing is uploaded, and the page gets no
                    // answer.
                    if (isFile(videoPath)) {
                        if (original == 1) {
                            api.uploadtoken(FileUtil.getFileSuffix(videoPath), videoPath, 1);
                        } else {
                            fFmpegCompress = new FFmpegCompress(BaseH5Activity.this, new FFmpegCompress
                                    .CompressCallBack() {
                                @Override
                                public void compressError(String oldPath, int i) {
                                    api.uploadtoken(FileUtil.getFileSuffix(videoPath), videoPath, 1);
                                }

                                @Override
                                public void compressSuccess(String newPath, int i) {
                                    // Kept so callUrl and errorCall can delete the compressed copy
                                    // after the upload ends.
                                    comVideoPath = newPath;
                                    api.uploadtoken(FileUtil.getFileSuffix(comVideoPath), comVideoPath, 1);
                                }

                                @Override
                                public void compressProgress(float v) {

                                }
                            });
                            fFmpegCompress.startCompress(videoPath);
                        }
                    }
                    break;
                case 1:
                    compressImg();
                    break;
            }
        }
    };
    private CompressVideo compressVideo;
    private String comVideoPath;

    /**
     * Builds a path in the temp folder named VID_ plus a second-resolution timestamp and creates
     * an empty file there, replacing any file of the same name. Two calls within one second return
     * the same path. If creation fails the error is logged and reported, but the path is still
     * returned.
     */
    public static String createMediaFile() {
        XSLog.i(TAG, "createMediaFile");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = simpleDateFormat.format(new Date());
        String imageFileName = "VID_" + timeStamp;
        String path = CDApplication.TEMP_FILE_PATH + File.separator +
                imageFileName + ".mp4";

        File mediaFile = new File(path);
        if (mediaFile.exists()) {
            mediaFile.delete();
        }
        try {
            mediaFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            XSLog.e(TAG, "createMediaFile IOException.e=" + e.toString());
            XSBugly.reportException(CDApplication.context, 100001, "createMediaFile IOException", e.getMessage());
        }
        return path;
    }


    /**
     * Capture and selection request codes; startVideo and selectVideo pass the same literal
     * numbers.
     */
    private final static int REQUEST_VIDEO_CAPTURE = 66;//拍视频
    private final static int REQUEST_Video_Select = 67;//选视频
    private Uri photoUri;

    /**
     * Routes activity results. A successful capture uploads videoPath through message 0, while a
     * cancelled capture only shows a toast. A picker result is handled whenever data is present,
     * without checking resultCode. A successful photo compresses and uploads imagePath through
     * message 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XSLog.i(TAG, "onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode);
        if (requestCode == REQUEST_VIDEO_CAPTURE) {
            if (resultCode == RESULT_OK) {
                handlerVideo.sendEmptyMessage(0);
            } else if (resultCode == RESULT_CANCELED) {
                UiUtils.showToast(this, "视频录制取消");
            }
        }
        if (requestCode == REQUEST_Video_Select && data != null) {
            select = data.getParcelableArrayListExtra("select_result");
            Log.i("select", "select.size" + select.size());
            // Each selected item updates videoPath and the duration before sending message 0; the
            // picker allows one item, so one upload starts.
            for (Media media : select) {
                videoPath = media.path;
                videoDuration = SchoolUtils.getVideoDuration(videoPath);
                handlerVideo.sendEmptyMessage(0);
            }
        }
        if (resultCode == RESULT_OK
                && requestCode == REQUEST_CAMERA) {//拍照选择图片
            if (isFile(imagePath)) {
                handlerVideo.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Target file of the current image request; selectImage sets it for the camera and toGallery
     * replaces it with the picked file's real path.
     */
    private String imagePath = "";

    /**
     * Uploads the raw image when original is 1. Otherwise Luban compresses it into the temp
     * folder; ignoreBy(100) leaves images under 100 KB uncompressed. A compressed file is uploaded
     * with the suffix "jpeg", and a failed compression falls back to uploading the original.
     */
    private void compressImg() {
        XSLog.i(TAG, "compressImg");
        XSLog.i(TAG, "TEMP_FILE_PATH =" + CDApplication.TEMP_FILE_PATH);
        XSLog.i(TAG, "imagePath=" + imagePath);
        if (original == 1) {
            api.uploadtoken(SchoolUtils.getFileSuffix(imagePath), imagePath, 1);
        } else {
            Luban.with(this).load(imagePath).setTargetDir(CDApplication.TEMP_FILE_PATH).ignoreBy(100).setCompressListener(new
                                                                                                                                         OnCompressListener() {
                                                                                                                                             @Override
                                                                                                                                             public void onStart() {
                                                                                                                                                 XSLog.i(TAG, "compressImg onStart");
                                                                                                                                                 SchoolUtils.showProgressDialog(BaseH5Activity.this, "图片压缩中，请稍候……");
                                                                                                                                             }

                                                                                                                                             @Override
                                                                                                                                             public void onSuccess(File file) {
                                                                                                                                                 XSLog.i(TAG, "compressImg onSuccess");
                                                                                                                                                 XSLog.i(TAG, "filePath = " + file.getPath() + ",fileSize=" + file.length());
                                                                                                                                                 SchoolUtils.stopProgressDialog();
                                                                                                                                                 api.uploadtoken("jpeg", file.getPath(), 1);
                                                                                                                                             }

                                                                                                                                             @Override
                                                                                                                                             public void onError(Throwable e) {
                                                                                                                                                 XSLog.i(TAG, "compressImg onError.e=" + e.toString());
                                                                                                                                                 SchoolUtils.stopProgressDialog();
                                                                                                                                                 api.uploadtoken(SchoolUtils.getFileSuffix(imagePath), imagePath, 1);
                                                                                                                                             }
                                                                                                                                         }).launch();
        }

    }


    /**
     * 录音
     */
    private void startRecord2() {
        // Message 5 first tells the page that recorded-file playback has ended. Music that is
        // playing is paused and isPausePlaying is set, so the music tick stops reporting.
        // Recording then starts into mRecordOutPath, and the first one-second tick of message 1 is
        // scheduled only after start returns without throwing.
        XSLog.i(TAG, "startRecord2");
        handler.sendEmptyMessage(5);
        isRecord = true;
        currentTime = 0;
        if (musicUtil.isPlay()) {
            musicUtil.pause();
            isPausePlaying = true;
        }
        if (mAudioRecorder != null) {
            try {
                mAudioRecorder.start(mRecordOutPath);
                handler.sendEmptyMessageDelayed(1, 1000);
            } catch (Exception e) {
                XSLog.e(TAG, "startRecord2 Exception.e=" + e.toString());
                XSBugly.reportException(this, 100001, "startRecord2 Exception.e=", e.getMessage());
            }
        }

    }

    /**
     * The tick is removed before the recorder is released so no tick runs against a stopped
     * recorder. The raw file is then encoded to AAC at a fixed mixer.m4a path, replacing the
     * previous take, and that path becomes mFinalPath for playback and upload. The page receives
     * the final second count. A null recorder or encoding error is caught and reported.
     */
    private void stopRecord() {
        try {
            XSLog.i(TAG, "stopRecord");
            isRecord = false;
            mAudioRecorder.stop();
            handler.removeMessages(1);
            mAudioRecorder.release();
            AudioEncoder audioEncoder = AudioEncoder.createAccEncoder(mRecordOutPath);
            String saveFilePath = CDApplication.MIXER_AUDIO_PATH + "/" + "mixer.m4a";
            File saveFile = new File(saveFilePath);
            if (saveFile.exists()) {
                saveFile.delete();
            }
            saveFile.createNewFile();
            audioEncoder.encodeToFile(saveFilePath);
            this.mFinalPath = saveFilePath;
            String method = "javascript:onRecording('" + currentTime + "')";
            mWebView.loadUrl(method);
        } catch (IOException e) {
            XSLog.e(TAG, "stopRecord IOException.e=" + e.toString());
            XSBugly.reportException(this, 100001, "stopRecord IOException", e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            XSLog.e(TAG, "stopRecord Exception.e=" + e.toString());
            XSBugly.reportException(this, 100001, "stopRecord Exception", e.getMessage());
            e.printStackTrace();
        }


    }

    /**
     * Teardown variant used by onDestroy: it stops and releases the recorder with null checks and
     * deletes mixer.m4a without encoding anything.
     */
    private void stopRecord2() {
        try {
            XSLog.i(TAG, "stopRecord2");
            isRecord = false;
            if (mAudioRecorder != null) {
                mAudioRecorder.stop();
            }
            handler.removeMessages(1);
            if (mAudioRecorder != null) {
                mAudioRecorder.release();
            }
            String saveFilePath = CDApplication.MIXER_AUDIO_PATH + "/" + "mixer" +
                    ".m4a";
            File saveFile = new File(saveFilePath);
            if (saveFile.exists()) {
                saveFile.delete();
            }
        } catch (Exception e) {
            XSLog.e(TAG, "stopRecord2 Exception.e=" + e.toString());
            XSBugly.reportException(this, 100001, "stopRecord2 Exception", e.getMessage());
        }
    }

    /**
     * Camera request code used by toCamera and checked in onActivityResult.
     */
    private final static int REQUEST_CAMERA = 1;//拍照
    /**
     * Main-thread state machine keyed by msg.what: 0 music progress tick, 1 recording tick, 2
     * wait-then-upload of the recording, 3 end of music, 4 pause or resume toggle, 5 tell the page
     * recorded playback ended, 6 stop recorded playback and recording.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    // Sends progress only while playing and up to the total length. For example
                    // with totalPlayingTime "180", seconds 1 to 180 are sent and later ticks are
                    // silent.
                    if (!isPausePlaying && (currentPlayingTime <= SchoolUtils.str2Int(totalPlayingTime))) {

                        String method = "javascript:onPlaying(" + currentPlayingTime + ","
                                + totalPlayingTime + ",'musicbox','" + mWorksIdToPlay + "')";
                        SchoolUtils.Log("正在播放音乐" + method);
                        currentPlayingTime += 1;


                        mWebView.loadUrl(method);
                    }
                    // The tick always reschedules itself, so it keeps running until
                    // removeMessages(0) is called by pause, a new track or end of playback.
                    handler.sendEmptyMessageDelayed(0, 1000);
                    break;
                case 1://录音
                    // Stops at maxtime. With maxtime 60 the sixtieth tick ends the recording and
                    // calls onRecordComplete. A maxtime of 0, which optInt gives when the key is
                    // missing, ends it on the first tick after one second.
                    currentTime++;
                    if (currentTime >= maxtime) {
                        stopRecord();
                        mWebView.loadUrl("javascript:onRecordComplete('1')");
                        handler.removeMessages(1);
                    } else {
                        String method = "javascript:onRecording('" + currentTime + "')";
                        mWebView.loadUrl(method);
                        SchoolUtils.Log(method);
                        handler.sendEmptyMessageDelayed(1, 1000);

                    }
                    break;
                case 2://上传云空间

                    // Polls once a second until stopRecord has produced mFinalPath.
                    if (StringUtils.isNullOrEmpty(mFinalPath)) {
                        handler.sendEmptyMessageDelayed(2, 1000);
                        return;
                    }
                    if (isFile(mFinalPath)) {
                        // The last three characters are used as the suffix, so "mixer.m4a" gives
                        // "m4a".
                        api.uploadtoken(mFinalPath.substring(mFinalPath.length() - 3, mFinalPath.length()), mFinalPath, 1);
                    }
                    break;
                case 3://音乐播放结束
                    if (entity != null) {
                        mWebView.loadUrl("javascript:onPlayEnd('musicbox')");

                    }
                    // Marks the music as stopped and resets the counter so the next musicBoxPlay
                    // starts a track instead of toggling pause.
                    isPausePlaying = true;


                    currentPlayingTime = 1;
                    musicUtil.stop();
                    // Drops the last play-list entry; initMusic keeps a single entry, so the list
                    // is left empty.
                    musicUtil.remove(musicUtil.list.size() - 1);
                    handler.removeMessages(0);

                    break;
                case 4://暂停/继续播放

                    if (isPausePlaying) {
                        musicUtil.start();
                        handler.sendEmptyMessage(0);
                        isPausePlaying = false;
                    } else {
                        musicUtil.pause();
                        isPausePlaying = true;
                    }


                    break;
                case 5:
                    mWebView.loadUrl("javascript:onPlayEnd('recordedFile')");
                    break;
                case 6:
                    mWebView.loadUrl("javascript:onPlayEnd('recordedFile')");
                    MediaManager.pause();
                    stopRecord();
                    break;
            }

        }
    };

    /**
     * Sets the total length and installs the player callbacks before initMusic starts playback, so
     * the start callback is in place when it fires. The floating music control is then hidden
     * through hideHandler.
     */
    private void setMusicData() {
        XSLog.i(TAG, "setMusicData");
        if (musicData == null) {

            return;
        }
        totalPlayingTime = musicData.getDuration();

        setMucis();


        // The music id string is converted with str2Int for MusicBean's numeric id.
        initMusic(new MusicBean(musicData.getMusic_name(), musicData.getMusic_url(), musicData.getAuthor(), SchoolUtils.str2Int(musicData.getMusic_id())));
        hideHandler.sendMessage(new Message());
    }

    private void setMucis() {
        XSLog.i(TAG, "setMucis");
        // type 0 and isResetPlay false are set on the player before each track is started.
        musicUtil.type = 0;
        musicUtil.isResetPlay = false;
        musicUtil.setCallback(new MusicUtil.OnCallBack() {
            // 准备，开始播放
            @Override
            public void start(String musicName) {
                // The counter restarts at 1 and the first progress tick fires one second after
                // playback starts.
                currentPlayingTime = 1;
                handler.sendEmptyMessageDelayed(0, 1000);

            }

            // 播放结束，结束
            @Override
            public void over() {

                // End of playback is handled one second later as message 3.
                handler.sendEmptyMessageDelayed(3, 1000);

            }
        });
    }

    /**
     * Refuses while recording or before any recording exists; in both cases message 5 tells the
     * page playback has ended so its controls reset. Otherwise the encoded file plays, and on
     * completion the player is reset and the page is told again through message 5.
     */
    public void voicePlay() {
        XSLog.i(TAG, "voicePlay");
        if (isRecord) {
            UiUtils.showToast(this, "您正在进行语音点评，录音完成才能试听");
            handler.sendEmptyMessage(5);
            return;
        }
        if (StringUtils.isNullOrEmpty(mFinalPath)) {
            UiUtils.showToast(this, "您还没有开始语音点评，请开始录音");
            handler.sendEmptyMessage(5);
            return;
        }
        MediaManager.playSound(mFinalPath, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != null) {
                    mp.reset();
                }
                isPlayFilePause = false;
                handler.sendEmptyMessage(5);

            }
        });
    }

    /**
     * Only pauses the shared player; nothing is sent to the page.
     */
    public void voicePause() {
        XSLog.i(TAG, "voicePause");
        MediaManager.pause();
        isPlayFilePause = true;
    }

    private void musicBoxPlayShow() {
        XSLog.i(TAG, "musicBoxPlayShow");
        // The floating control is shown only when the user's show-float setting is on; otherwise a
        // toast explains where to turn it on.
        if (CDApplication.getIntance().getUserInfo().isShowFloat()) {
            FloatActionController.getInstance().show();
        } else {
            UiUtils.showToast(this, "开启我的->设置->悬浮音乐窗口,可听作品");
        }

    }

    /**
     * Hides the floating music control on the main thread; failures are logged and reported
     * instead of thrown.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                FloatActionController.getInstance().hide();
            } catch (Exception e) {
                XSLog.e(TAG, "hideHandler Exception.e="+e.toString());
                XSBugly.reportException(BaseH5Activity.this, 100001, "hideHandler exception", e.getMessage());
            }
        }
    };

    /**
     * Used by the error layout's retry tap: it shows a cancellable loading dialog, hides the error
     * view and reloads mUrl.
     */
    public void load() {
        XSLog.i(TAG, "load");
        XSLog.i(TAG, "BaseH5Activity loading url=" + mUrl);
        SchoolUtils.showProgressDialog(this, "", true, true);
        if (error_img != null) {
            error_img.setVisibility(View.GONE);
        }
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onPause() {
        XSLog.i(TAG, "onPause");
        // Makes the receiver ignore bridge requests and back requests until the screen resumes.
        isOnPause = true;
        super.onPause();
    }

    /**
     *初始化
     */
    public void initWebView(final BridgeWebView webView) {
        // Configures the WebView, installs the JS interfaces and clients, then loads mUrl.
        // webviewID combines a UUID with the current time so each instance can keep its own
        // title-bar state in showBarMap. If there is no network, the error view replaces the page
        // after the load starts.
        XSLog.i(TAG, "initWebView=" + showBarMap.size());
        this.mWebView = webView;
        webviewID = AppTool.getUUID() + System.currentTimeMillis();
        curWebviewID = webviewID;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setSavePassword(false);
        String webSettingUA = webView.getSettings().getUserAgentString();
        // The app's tag is appended to the default user agent, so the page can recognise this
        // container.
        webView.getSettings().setUserAgentString(webSettingUA + SchoolUtils.getWebViewUA(BaseH5Activity.this));


        if (progressLoading != null) {
            progressLoading.setVisibility(View.VISIBLE);
        }
        JsInterface ji = new JsInterface(this);
        ji.setApi(wxapi);
        // From API 17 the page can call three native objects, AndroidWebView, App and android, the
        // last backed by the bridge's callback map. On older versions the three built-in
        // interfaces are removed and a prompt-based window.Native shim is injected instead.
        if (Build.VERSION.SDK_INT >= 17) {
            webView.addJavascriptInterface(ji, "AndroidWebView");
            webView.addJavascriptInterface(this, "App");
            webView.addJavascriptInterface(new BaseBridge(mWebView.getCallbacks(), mWebView), "android");
        } else {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            String injectJs = "javascript:if(window.Native == undefined){window.Native=\n";
            injectJs += "{call:function(arg0,arg1){prompt('{\\\"methodName\\\":' + arg0 + ',\\\"jsonValue\\\":' + \narg1 + '}')}}}";
            injectJs += ";\"";
            webView.loadUrl(injectJs);
        }
        // Lets the page start media without a user tap, which pages that play audio or video on
        // load need.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //兼容模式下允许https页面加载http资源
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setOnLoadJSListener(new BridgeWebViewClient.OnLoadJSListener() {
            @Override
            public void onLoadStart() {
                XSLog.i(TAG, "开始加载：" + progressLoading);
                // A new page needs the bridge script again, so the injection flag is reset at the
                // start of each load.
                hasInjectJSBridgeInProgress = false;//页面加载 重置为false

            }

            @Override
            public void onLoadFinished() {
                XSLog.i(TAG, "initWebView onLoadFinished：" + progressLoading);
                SchoolUtils.stopProgressDialog();
                // The page is revealed only when the error view is hidden, so a failed main-frame
                // load keeps the error view on top.
                if (error_img != null && error_img.getVisibility() == View.GONE) {
                    mWebView.setVisibility(View.VISIBLE);
                }

                if (progressLoading != null) {
                    progressLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(SslErrorHandler handler, SslError error) {
                XSLog.e(TAG, "initWebView onReceivedSslError");
                XSLog.e(TAG, "SSLError =" + error.toString());
                if (null != handler) {
                    // Any certificate error cancels the load instead of continuing.
                    handler.cancel();
                }
            }

            @Override
            public void onReceivedError(WebResourceRequest request, WebResourceError error) {
                XSLog.e(TAG, "initWebView onReceivedError");
                XSLog.e(TAG, "WebResourceError =" + error.toString());
                // Only main-frame failures swap in the error view; failed sub-resources leave the
                // page shown.
                if (request.isForMainFrame()) {
                    if (error_img != null) {
                        error_img.setVisibility(View.VISIBLE);
                        if (edt_fouce != null) {
                            edt_fouce.setVisibility(View.GONE);
                        }
                    }
                    if (mWebView != null) {
                        mWebView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public boolean handleRenderProcessGone(WebView view, Object detail) {

                // Delegates to an overridable hook; the base version returns false.
                return BaseH5Activity.this.handleWebViewRenderProcessGone(view, detail);

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                XSLog.i(TAG, "initWebView onReceivedTitle.title=" + title);
                if (baseTitleView != null) {
                    baseTitleView.setText(title);
                }
            }

            /**
             * 进度
             * @param view
             * @param newProgress
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressLoading != null) {
                    SchoolUtils.log("设置加载进度：" + newProgress);
                    progressLoading.setProgress(newProgress);
                }
                // The bridge script is injected once, as soon as progress passes 20, so page
                // scripts can use it before the load finishes; for example progress 25 injects and
                // 80 does nothing more.
                if (!hasInjectJSBridgeInProgress) {
                    if (newProgress > 20) { //新页面加载进度超过20%时注入JS SDK
                        XSLog.i(TAG, "Inject JSBridge In Progress = 20.");
                        BridgeUtil.webViewLoadLocalJs(view, "WebViewJavascriptBridgeAndroid_v2.js");
                        hasInjectJSBridgeInProgress = true;
                    }
                }

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                XSLog.i(TAG, "initWebView onJsAlert");
                // An alert whose text contains "end" closes the screen. Every alert is confirmed
                // and true is returned, so no native dialog ever appears.
                if (message.contains("end")) {
                    animFinish();
                }
                result.confirm();
                return true;
            }

            /**
             * 为视频提供Loading视图
             */
            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame stands in for the default spinner while video loads.
                FrameLayout frameLayout = new FrameLayout(BaseH5Activity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            /**
             * 使用ChromeClient.onShowCustomView()和ChromeClient.onHideCustomView()可以使视频全屏播放
             * @param view
             * @param callback
             */
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
                super.onHideCustomView();
            }


        });
        XSLog.i(TAG, "initWebView loading=" + mUrl);
        // The load is started even when offline; the check below then hides the WebView and shows
        // the error view.
        webView.loadUrl(mUrl);
        if (!SchoolUtils.checkNet(this)) {
            if (error_img != null) {
                error_img.setVisibility(View.VISIBLE);
            }
            mWebView.setVisibility(View.GONE);
            if (edt_fouce != null) {
                this.edt_fouce.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Loads a URL in the current WebView, as asked by the REFRESH_WEBVIEW broadcast.
     */
    public void setWebViewUrl(String url) {
        XSLog.i(TAG, "setWebViewUrl url=" + url);
        mWebView.loadUrl(url);
    }

    public View getVideoLoadingProgressViewA() {
        return null;
    }

    /**
     * Subclasses can override this to recover from a crashed renderer; returning false leaves the
     * default handling.
     */
    protected boolean handleWebViewRenderProcessGone(WebView view, Object detail) {
        return false;
    }


    private View customView;

    private FrameLayout fullscreenContainer;

    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Shared full-size layout parameters for the fullscreen holder and the video view inside it.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout
            .LayoutParams
            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Opens WebView fullscreen video. If a custom view is already shown, the new one is dismissed
     * through its callback and nothing changes. Otherwise the video view is wrapped in a black,
     * touch-absorbing holder on the decor view, the status bar is hidden and the screen turns
     * landscape. The callback is kept for hideCustomView.
     */
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        XSLog.i(TAG, "Base  showCustomView");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // 如果一个视图已经存在，那么立刻终止并新建一个
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * true clears FLAG_FULLSCREEN by setting flag 0 under that mask, and false sets it, hiding the
     * status bar.
     */
    private void setStatusBarVisibility(boolean visible) {
        if (visible) {
            int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                    .LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Reverses showCustomView: the status bar comes back, the holder is removed, the fields are
     * cleared and WebView is told the view is gone, then the page is shown in portrait. It does
     * nothing when no custom view is open, which matters because onConfigurationChanged calls it
     * on every portrait change.
     */
    public void hideCustomView() {
        XSLog.i(TAG, "base hideCustomView");
        if (customView == null) {
            return;
        }

        // Hide the custom view.
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        // Show the content view.
        mWebView.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        XSLog.i(TAG, "SCREEN_ORIENTATION_PORTRAIT");
    }

    /**
     * 1 横屏 2 随传感器旋转 0 竖屏
     */
    public int screenType = 0;
    /**
     * Current physical orientation as last seen by onConfigurationChanged: 1 landscape, 0
     * otherwise.
     */
    public int curScreenType = 0;
    /**
     * Height given to main_layout when returning to portrait; it starts at 0 unless set from
     * outside.
     */
    public int defaultHeight = 0;

    /**
     * A request is applied only if it changes something: type 1 forces landscape only from
     * portrait, type 0 forces portrait only from landscape, and type 2 follows the sensor.
     * screenType is stored so a later return to portrait keeps sensor rotation when it is 2.
     */
    public void switchScreen(int type) {
        XSLog.i(TAG, "switchScreen type=" + type);
        screenType = type;
        if (type == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        if (type == 1 && getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (type == 0 && getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Key of this screen's entry in showBarMap; filled in by initWebView.
     */
    private String webviewID = "";

    @Override
    protected void onStart() {
        XSLog.i(TAG, "onStart webviewId=" + webviewID);
        // Marks this screen as the current one, so only it applies showNavBar broadcasts, and
        // restores its saved title-bar mode.
        curWebviewID = webviewID;
        isOnPause = false;
        super.onStart();
        if (showBarMap.containsKey(webviewID)) {
            showBar(showBarMap.get(webviewID));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape sizes main_layout to the full screen. Portrait restores the width with
        // defaultHeight, closes any fullscreen video and renews sensor rotation when screenType is
        // 2. The result, 1 or 0, is sent both to the page's switchScreenNotify and to any pending
        // release_homework bridge request.
        super.onConfigurationChanged(newConfig);
        XSLog.i(TAG, "onConfigurationChanged");
        int result = 0;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            result = 1;
            curScreenType = 1;
            if (main_layout != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UiUtils.getScreenWidth(this), UiUtils.getScreenHeight(this));
                main_layout.setLayoutParams(params);
            }
        } else {
            if (main_layout != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UiUtils.getScreenWidth(this), defaultHeight);
                main_layout.setLayoutParams(params);
            }
            result = 0;
            curScreenType = 0;
            hideCustomView();
            if (screenType == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }

        }
        XSLog.i(TAG, "当前屏幕：" + result);
        String method = "javascript:switchScreenNotify('" + result + "')";
        if (mWebView != null){
            mWebView.loadUrl(method);
        }
        BusinessBean businessBean = new BusinessBean();
        businessBean.setOrientation("" + result);
        activityBridgeResponse(this, "release_homework", businessBean);

    }

    /**
     * Shows the title from the intent and, for titles where isShowMoreTv is true, turns the share
     * button on with this page's URL, image and content. Without a title nothing is set.
     */
    public void setTitle(TextView text) {
        XSLog.i(TAG,"setTitle");
        mTitle = getIntent().getStringExtra("title");
        if (StringUtils.isNullOrEmpty(mTitle)) {
            return;
        }
        text.setText(mTitle);
        //		判断是否有更多功能
        if (isShowMoreTv(mTitle)) {
            H5ShareBean bean = new H5ShareBean();
            bean.setTitle(mTitle);
            bean.setCanShare("1");
            bean.setUrl(mUrl);
            bean.setImageUrl(mImageUrl);
            bean.setContent(getIntent().getStringExtra("content"));
            setBean(bean);
        }
    }

    /**
     * Titles containing "管理报表" return false even though they also contain "报表", because that check
     * runs first; titles containing "使用帮助" or "报表" return true, and all others false.
     */
    public boolean isShowMoreTv(String str) {
        XSLog.i(TAG,"isShowMoreTv.str="+str);
        if (str.contains("管理报表")) {
            return false;
        } else if (str.contains("管理报表")) {
            return false;
        } else if (str.contains("使用帮助")) {
            return true;
        } else if (str.contains("报表")) {
            return true;
        } else {
            return false;
        }

    }


    public void setBean(H5ShareBean bean) {
        XSLog.i(TAG,"setBean");
        showShare(this, bean, tv_share);
    }

    /**
     * Wires the share button for the given share data; it does nothing when there is no button
     * view. The visibility change runs in a posted Runnable, after the view is attached. A
     * canShare of "1" shows the button, using btnText or the default label "分享"; any other
     * non-empty value hides it, and an empty value leaves it as it was.
     */
    public void showShare(final Context context, final H5ShareBean h5ShareBean, final TextView view) {
        XSLog.i(TAG,"showShare.json="+new Gson().toJson(h5ShareBean));
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goH5Share(context, h5ShareBean);
            }
        });
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isNullOrEmpty(h5ShareBean.getCanShare())) {

                    if (h5ShareBean.getCanShare().equals("1")) {
                        view.setVisibility(View.VISIBLE);

                        if (!StringUtils.isNullOrEmpty(h5ShareBean.getBtnText())) {
                            view.setText(h5ShareBean.getBtnText());

                        } else {
                            view.setText("分享");
                        }
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goH5Share(context, h5ShareBean);
                    }
                });
            }
        });


    }

    /**
     * A new ShareUtilV1 is built on each tap from the share data, and the latest one is kept in
     * shareUtil.
     */
    public void goH5Share(Context context, H5ShareBean h5ShareBean) {
        XSLog.i(TAG,"goH5Share");
        shareUtil = new ShareUtilV1(context, "H5", h5ShareBean.getTitle(), h5ShareBean.getUrl(),
                h5ShareBean.getContent());
        shareUtil.setImageUrl(h5ShareBean.getImageUrl());
        shareUtil.setShareType(h5ShareBean.getContentType());
        shareUtil.setMusicUrl(h5ShareBean.getMusicUrl());
        shareUtil.setMsgTypes(h5ShareBean.getMsgTypes());
        shareUtil.share();
    }

    public void onBack(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Back steps through web history first and closes the screen only when there is none.
     */
    private void back() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            animFinish();
        }
    }

    /**
     * Reports the member's pending upload count to the page and answers both progress bridge keys.
     * Failed rows ("2") and pending rows ("0") are summed into remain_num. isFinish is 1 when the
     * failed query returns an empty list; pending rows add to the count but do not change it. For
     * example 0 failed and 3 pending sends (3,1).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ClassRoomDynamicUploadProgressBean bean) {
        try {
            XSLog.i(TAG, "eventBus ClassRoomDynamicUploadProgressBean");
            int allRemainNum = 0;
            int isFinish = 0;
            List<ClassRoomDynamicBean> fails = DBUtil.queryList(ClassRoomDynamicBean.class,
                    "memberId,isUpload", "" + CDApplication.getIntance().getUserInfo().getMemberId() + "," + "2");
            List<ClassRoomDynamicBean> loadings = DBUtil.queryList(ClassRoomDynamicBean.class,
                    "memberId,isUpload", "" + CDApplication.getIntance().getUserInfo().getMemberId() + "," +
                            "0");
            if (fails != null) {
                allRemainNum += fails.size();
                if (allRemainNum == 0) {
                    isFinish = 1;
                }
            }
            if (loadings != null) {
                allRemainNum += loadings.size();
            }
            String method = "javascript:onCRUploadProgress(" + allRemainNum + "," + isFinish +
                    ")";
            SchoolUtils.Log(method);
            mWebView.loadUrl(method);
            BusinessBean businessBean = new BusinessBean();
            businessBean.setRefresh("" + isFinish);
            businessBean.setRemain_num("" + allRemainNum);
            activityBridgeResponse(this, "ClassRecordProgress", businessBean);
            activityBridgeResponse(this, "getClassRecordProgress", businessBean);
        } catch (Exception e) {
            XSLog.e(TAG, "eventBus ClassRoomDynamicUploadProgressBean Exception.e=" + e.toString());
            XSBugly.reportException(this, 100001, "eventBus Exception", e.getMessage());
        }
    }

    /**
     * 支付回调
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PayResult bean) {
        // A null event is ignored; any non-null result, whatever its code, makes the page check
        // the payment itself.
        XSLog.i(TAG, "eventBus PayResult");
        if (bean == null) {
            return;
        }
        XSLog.i(TAG, "支付回调" + bean.code + "=" + bean.ResultMsg);
        payResult();
    }

    /**
     * 支付结果
     */
    private void payResult() {
        // Answers a pending payResult bridge request with no data, then calls the page's
        // checkPayResult. From API 19 it uses evaluateJavascript and ignores the return value;
        // older versions use loadUrl.
        XSLog.i(TAG, "payResult");
        activityBridgeResponse(this, "payResult", null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//大于等于19
            mWebView.evaluateJavascript("javascript:checkPayResult()",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
        } else {//小于19
            mWebView.loadUrl("javascript:checkPayResult()");
        }
    }

    /**
     * True only for a non-empty path that exists; a directory also passes.
     */
    public boolean isFile(String filePath) {
        if (StringUtils.isNullOrEmpty(filePath)) {
            return false;
        }
        File file1 = new File(filePath);
        if (!file1.exists()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Teardown: EventBus and the receiver are released, pending handler work is dropped before
        // message 3 is queued, and the floating music control is shown again if music was playing.
        // Recording and playback are stopped, this screen's title-bar state is removed, and the
        // WebView gets a final onReload call before it is destroyed.
        super.onDestroy();
        XSLog.i(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SchoolUtils.Log("注销*");
        if (myBroadcastReciver != null) {
            unregisterReceiver(myBroadcastReciver);
        }
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(3);
        EventBus.getDefault().unregister(this);
        if (showBox) {
            FloatActionController.getInstance().show();
        }
        MediaManager.release();
        stopRecord2();
        showBarMap.remove(webviewID);
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.loadUrl("javascript:onReload()");
            mWebView.destroy();
        }
        KeyBoardListener.destroy();

    }

    /**
     * 选择图片 0弹窗选择 1拍照 2相册
     */
    private void selectImage(int type) {
        // The target path is set for every type, including values other than 0, 1 and 2 that then
        // do nothing. Type 0 lets the user choose in a dialog, 1 opens the camera and 2 the
        // gallery.
        imagePath = CDApplication.getIntance().TEMP_FILE_PATH + "/" + System.currentTimeMillis() + ".png";
        photoUri = SchoolUtils.getUri(this, imagePath);
        if (type == 0) {
            new ChoosePicDialog(this, 0, new ChoosePicDialog.OnItemClickListener() {
                @Override
                public void goToCamera() {
                    toCamera();
                }

                @Override
                public void goToGallery() {
                    toGallery();
                }
            }).show();
        } else if (type == 1) {
            toCamera();
        } else if (type == 2) {
            toGallery();
        }
    }

    private void toCamera() {
        XSLog.i(TAG, "toCamera");
        // Needs camera and storage permissions; once they are granted the camera writes to
        // photoUri, and the result arrives under REQUEST_CAMERA.
        permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        permissionMsg = "寻声朗读需要开启相机、文件读写权限，否则您将无法正常使用";
        iPermission = new IPermission() {
            @Override
            public void goOn() {
                startActForResult(PhotoUtils.cameraIntent(photoUri), REQUEST_CAMERA);
            }
        };
        getPermission();
    }

    private void toGallery() {
        XSLog.i(TAG, "toGallery");
        // Needs storage permissions. The gallery result's path is converted to a real file path
        // before message 1 compresses and uploads it; a cancelled or empty selection does nothing.
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        permissionMsg = "寻声朗读需要开启文件读写权限，否则您将无法正常使用";
        iPermission = new IPermission() {
            @Override
            public void goOn() {
                PictureSelector.create(BaseH5Activity.this).openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine()).setMaxSelectNum(1)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                if (result != null && result.size() > 0) {
                                    Uri uri = Uri.parse(result.get(0).getPath());
                                    imagePath = ReaderUtils.getRealPathFromUri(BaseH5Activity.this, uri);
                                    SchoolUtils.Log("imagePath:" + imagePath);
                                    handlerVideo.sendEmptyMessage(1);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        };
        getPermission();
    }


    /**
     * Black container for fullscreen video; onTouchEvent returns true so touches never reach the
     * views underneath.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Single dispatcher for every action registered in iniView. It records the incoming callBackId
     * first, so any answer later sent by sendResponse goes to that request. Actions that need
     * permissions set up the shared permission slot before calling getPermission.
     */
    public class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            XSLog.i(TAG, "MyBroadcastReciver onReceive.action=" + action);
            callBackId = intent.getStringExtra("callBackId");
            SchoolUtils.Log("action:" + action+"callbackid="+callBackId);
            // While paused, bridge requests are dropped without storing their callback id.
            if (isOnPause && "BRIDGE_REQUEST".equals(action)) {
                return;
            }
            if (action.equals("PERMISSION_AUDIO")) {
                permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest
                        .permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                permissionMsg = "寻声朗读需要开启录音、文件读写权限，否则您将无法正常使用";
                getPermission();
            } else if ("BRIDGE_REQUEST".equals(action)) {
                // Stores the callback id under the request's bridge type so activityBridgeResponse
                // can answer it later, even from another activity.
                bridgeMap.put(intent.getStringExtra("bridgeType"), callBackId);

            } else if ("BRIDGE_RESPONSE".equals(action)) {
                //通过广播回调给H5
                sendResponse(intent.getStringExtra("method"), intent.getStringExtra("code"), (ResponseDataBase) intent.getSerializableExtra("object"));

            } else if ("REFRESH_WEBVIEW".equals(action)) {
                setWebViewUrl(intent.getStringExtra("url"));
            } else if ("goBackWebview".equals(action)) {//悬浮窗返回
                SchoolUtils.Log("H5调用了返回==" + mWebView.canGoBack());
                // Back requests are ignored while the screen is paused. Otherwise web history is
                // used first, then exit().
                if (isOnPause) {
                    return;
                }
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    SchoolUtils.Log("mWebView.goBack");
                } else {
                    exit();
                }

            } else if ("BRIDGE_TYPE_SET_CAN_KEY_BACK".equals(action)) {//设置是否允许返回
                String data = intent.getStringExtra("data");
                onSetCanKeyBack(data);
            } else {
                // Builds the onQNUploadedEx payload from the broadcast's duration and key and
                // marks it successful.
                if (intent.getAction().equals("recorder_completed")) {//采集回调
                    OnQNUploadedExBean qnFileBean = new OnQNUploadedExBean();
                    qnFileBean.setDuration(intent.getIntExtra("duration", 0));
                    qnFileBean.setMsg("成功");
                    qnFileBean.setSuccess(true);
                    qnFileBean.setQnKey(intent.getStringExtra("urlKey"));
                    String method = "javascript:onQNUploadedEx(" + new Gson().toJson(qnFileBean, OnQNUploadedExBean.class) + ")";
                                    SchoolUtils.Log("method=="+method);
                    mWebView.loadUrl(method);
                } else if (intent.getAction().equals("recorder_start")) {
                    try {
                        JSONObject jo = new JSONObject(intent.getStringExtra("data"));
                        // The page's maxtime bounds the recording ticks; malformed JSON keeps the
                        // previous maxtime.
                        maxtime = jo.optInt("maxtime");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest
                            .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                            .READ_EXTERNAL_STORAGE};
                    permissionMsg = "寻声朗读需要开启录音、文件读写权限，否则您将无法正常使用";
                    iPermission = new IPermission() {
                        @Override
                        public void goOn() {
                            startRecord();
                        }
                    };
                    getPermission();


                    // The page is told the music box stopped right after the permission check
                    // starts, whether or not recording begins.
                    mWebView.loadUrl("javascript:onPlayEnd('musicbox')");
                } else if (intent.getAction().equals("recorder_stop")) {
                    stopRecord();
                } else if (intent.getAction().equals("playRecordedFile")) {
                    // Music is paused and marked paused so the recording can be heard on its own.
                    musicUtil.pause();
                    isPausePlaying = true;
                    voicePlay();

                } else if (intent.getAction().equals("stopPlayRecordedFile")) {
                    voicePause();
                } else if (intent.getAction().equals("upload_to_qn")) {
                    // If recording is still running it is stopped first, and message 2 uploads
                    // once mFinalPath exists; otherwise an existing file is uploaded at once.
                    if (!isRecord) {
                        if (isFile(mFinalPath)) {
                            api.uploadtoken(mFinalPath.substring(mFinalPath.length() - 3, mFinalPath.length()), mFinalPath, 1);
                        }
                    } else {
                        stopRecord();
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }

                } else if (intent.getAction().equals("teacher_newcomment_notify")) {
                    // Result code 1 tells the screen that started this one that a new comment
                    // arrived.
                    BaseH5Activity.this.setResult(1);

                    EventBus.getDefault().post(new PubBean("teacher_newcomment_notify"));
                } else if (intent.getAction().equals("getUserInfo")) {
                    setUserInfoToH5();

                } else if (intent.getAction().equals("showStatusBar")) {
                    showStatusBar(intent.getStringExtra("data"));
                } else if (intent.getAction().equals("getCRUploadProgress")) {
                    // The id is stored so the progress event can answer this request through
                    // activityBridgeResponse.
                    String bridgeType = intent.getStringExtra("bridgeType");
                    bridgeMap.put(bridgeType, callBackId);
                    getCRUploadProgress();
                } else if (intent.getAction().equals("musicBoxPlayList")) {
                    // Only the first list entry is played. If the list is empty, musicData keeps
                    // its earlier value, and the method stops only when it is still null.
                    if (StringUtils.isNullOrEmpty(intent.getStringExtra("data"))){
                        return;
                    }
                    entity = new Gson().fromJson(intent.getStringExtra("data"), MusicPlayListBean.class);
                    SchoolUtils.Log("data===" + intent.getStringExtra("data"));
                    if (entity.getMusic_list() != null && entity.getMusic_list().size() >
                            0) musicData = entity.getMusic_list().get(0);
                    if (musicData == null) {
                        return;
                    }

                    mWorksIdToPlay = musicData.getMusic_id();

                    isPausePlaying = false;
                    currentPlayingTime = 1;
                    // Removes ticks from the earlier track before the new one is set up.
                    handler.removeMessages(0);

                    setMusicData();
                    stopRecord();
                    handler.sendEmptyMessage(6);
                } else if (intent.getAction().equals("musicBoxPlay")) {

                    // A counter above 1 means the current track has ticked at least once, so the
                    // request toggles pause. Otherwise the stored track is started again from the
                    // beginning.
                    if (currentPlayingTime > 1) {
                        pausePlaying();
                    } else if (musicData != null) {
                        mWorksIdToPlay = musicData.getMusic_id();
                        isPausePlaying = false;
                        currentPlayingTime = 1;
                        handler.removeMessages(0);
                        setMusicData();
                        stopRecord();
                        handler.sendEmptyMessage(6);
                        initMusic(new MusicBean(musicData.getMusic_name(), musicData.getMusic_url(), musicData.getAuthor(), SchoolUtils.str2Int(musicData.getMusic_id())));
                    }


                } else if (intent.getAction().equals("musicBoxPause")) {

                    pausePlaying();
                } else if (intent.getAction().equals("CHECK_PERMISSION")) {
                    getPermission(intent.getStringExtra("data"));
                } else if (intent.getAction().equals("downFile")) {
                    downFile2Local(intent.getStringExtra("data"));
                } else if (intent.getAction().equals("openWXSP")) {
                    openWXSP(intent.getStringExtra("data"));
                } else if (intent.getAction().equals("sendVideoWork")) {
                    // The id is stored before the upload flow starts, so the homework result can
                    // answer this request later.
                    String bridgeType = intent.getStringExtra("bridgeType");
                    bridgeMap.put(bridgeType, callBackId);
                    sendVideoWork(intent.getStringExtra("data"));
                } else if (intent.getAction().equals("musicBoxPlayShow")) {

                    musicBoxPlayShow();

                } else if (intent.getAction().equals("startRecordVideo")) {//拍视频或选视频上传
                    // The page's type picks the flow, 1 capture and 2 pick, and its maxtime and
                    // original set the capture limit and compression. The finally block runs even
                    // after malformed JSON, with videoType left at 0.
                    int videoType = 0;//1拍视频，2选视频
                    try {
                        JSONObject jo = new JSONObject(intent.getStringExtra("data"));
                        videoMaxTime = jo.optInt("maxtime");
                        videoType = jo.optInt("type");
                        original = jo.optInt("original");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (videoType == 1) {
                            permissions = new String[]{Manifest
                                    .permission.CAMERA, Manifest
                                    .permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE};
                            permissionMsg = "寻声朗读需要开启相机、文件读写权限，否则您将无法正常使用";
                            iPermission = new IPermission() {
                                @Override
                                public void goOn() {
                                    startVideo();
                                }
                            };

                        } else if (videoType == 2) {
                            permissions = new String[]{Manifest
                                    .permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE};
                            permissionMsg = "寻声朗读需要开启文件读写权限，否则您将无法正常使用";
                            iPermission = new IPermission() {
                                @Override
                                public void goOn() {
                                    selectVideo();
                                }
                            };

                        }
                        getPermission();
                    }
                } else if (intent.getAction().equals("selectImage")) {
                    // A missing or malformed type falls back to 0, the camera-or-gallery dialog.
                    int type = 0;
                    try {
                        JSONObject jo = new JSONObject(intent.getStringExtra("data"));
                        type = jo.optInt("type");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        selectImage(type);
                    }

                } else if (intent.getAction().equals("switchScreen")) {
                    // A missing or malformed type falls back to 0, portrait.
                    int type = 0;
                    try {
                        JSONObject jo = new JSONObject(intent.getStringExtra("data"));
                        type = jo.optInt("type");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        switchScreen(type);
                    }

                } else if (intent.getAction().equals("fullScreen")) {
                } else if (intent.getAction().equals("showNavBar")) {
                    try {
                        JSONObject jsonObject = new JSONObject(intent.getStringExtra("data"));
                        String type = jsonObject.optString("show");
                        SchoolUtils.Log(type+"设置状态栏："+mWebView.getUrl());
                        // Only the screen that started last applies the change; other open screens
                        // ignore it.
                        if (curWebviewID.equals(webviewID)) {
                            showBarMap.put(webviewID, type);
                            showBar(type);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }


    }


}
