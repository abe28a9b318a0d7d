/*
 * Wraps the app's HTTP endpoints and Qiniu file uploads in one object bound to a Context. Each
 * method builds an EasyHttp POST, usually adding the logged-in member id and token from
 * CDApplication, and handles the String reply in a ProgressDialogCallBack. Some methods pass a
 * parsed bean to a caller's callback, some post it on the default EventBus, and others only show a
 * toast or close a screen. Upload methods first request an upload token, then send the file with a
 * Qiniu UploadManager and report through listener fields set earlier with the setters. isSuccess,
 * Code and Msg read the JSON "code" and "msg" fields and treat code 200 as success.
 */
package com.zennolia.app.school.network;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.callback.ApiCallBack;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.base.callback.CallBackParam;
import com.zennolia.app.school.base.callback.DisLikeCallBack;
import com.zennolia.app.school.entity.response.ResponseEntity;
import com.zennolia.app.school.entity21.FocusBean;
import com.zennolia.app.school.entity21.LikealbumBean;
import com.zennolia.app.school.entity21.MytaskBean;
import com.zennolia.app.school.entity21.PersonBean;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.UploadBean;
import com.zennolia.app.school.entity21.UserInfo;
import com.zennolia.app.school.modules.album.DatabaseAty;
import com.zennolia.app.school.modules.album.entity.AddAlbumsBean;
import com.zennolia.app.school.modules.album.entity.AlbumCommentBean;
import com.zennolia.app.school.modules.album.entity.AlbumList;
import com.zennolia.app.school.modules.album.entity.AlbumgiftrecordBean;
import com.zennolia.app.school.modules.album.entity.AlbumsBean;
import com.zennolia.app.school.modules.album.entity.AlbumworkslistsBean;
import com.zennolia.app.school.modules.album.entity.CancelBean;
import com.zennolia.app.school.modules.album.entity.CommentBean;
import com.zennolia.app.school.modules.album.entity.Delete;
import com.zennolia.app.school.modules.discovery.entity.FLDraftBean;
import com.zennolia.app.school.modules.discovery.entity.FamoususerBean;
import com.zennolia.app.school.modules.followup.entity.ReleaseWorkBean;
import com.zennolia.app.school.modules.listen.entity.PersonInfo;
import com.zennolia.app.school.modules.login.entity.LoginBean;
import com.zennolia.app.school.modules.login.entity.LoginBindPhoneBean;
import com.zennolia.app.school.modules.mine.SettingAty;
import com.zennolia.app.school.modules.mine.entity.FriendBean;
import com.zennolia.app.school.modules.record.entity.FaBuParamsBean;
import com.zennolia.app.school.modules.school.entity.ListsBean;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.modules.xsactivity.entity.DraftlistBean;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.DeviceIdUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.subsciber.IProgressDialog;

import io.reactivex.disposables.Disposable;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.FileUtil;

/**
 * 诗声接口
 */

public class ZSAPI {
    /**
     * Log tag for the XSLog calls; the other methods log through SchoolUtils.Log or Log.e with
     * their own tags.
     */
    private final String TAG = "ZSAPI";

    /**
     * Gets the storage key from Upload when type is 1 and the upload succeeded; it is read when
     * the upload completes, so it must be set before then.
     */
    private CallBackVideoUrl callBackVideoUrl;
    /**
     * Gets the caller's index when an indexed upload (uploadFile, getQNToken) gets an empty path,
     * a failed token reply, an exception or a failed upload.
     */
    private ErrorCallBackAndOld errorCallBackAndOld;
    /**
     * Gets the index and returned key of indexed uploads; in UploadIndex, its presence also
     * switches off the shared progress-dialog updates and stop.
     */
    private CallBackVideoAndOldUrl callBackVideoAndOldUrl;
    /**
     * Gets the whole QNTokenBean after a successful upload, either through Upload with type 1 or
     * through UploadIndex.
     */
    private CallBackVideoObject callBackVideoObject;
    /**
     * Gets short string codes from the token-request methods and FILE_IS_ZERO from Upload; which
     * string is sent depends on the method and branch, as noted where each is sent.
     */
    private ErrorCallBackMsg errorCallBackMsg;
    /**
     * Called with no arguments on transport errors of the token requests and on failed or throwing
     * uploads in Upload.
     */
    private ErrorCallBack errorCallBack;
    /**
     * Context from the constructor, used for network checks, the device id, toasts, dialogs,
     * logout and error reports.
     */
    private Context context;
    /**
     * Called after a successful follow or unfollow in focus(type, id).
     */
    private CallBack focusback;
    /**
     * Called after a successful dislike of a work.
     */
    private DisLikeCallBack disLikeCallBack;
    /**
     * Called after a successful flower send by either sendflower method.
     */
    private ApiCallBack callBack;

    /**
     * Dialog source for most ProgressDialogCallBack instances. Each getDialog call builds a new
     * dialog from the stored context with empty text, passing both false flags unchanged to
     * SchoolUtils.showProgressDialog.
     */
    private IProgressDialog dialog = new IProgressDialog() {
        @Override
        public Dialog getDialog() {
            return SchoolUtils.showProgressDialog(context, "", false, false);
        }
    };
    /**
     * Public, non-final string sent to errorCallBackMsg when Upload's response statusCode is -6.
     * Listeners compare against it to tell that case apart from the other error strings; any code
     * can reassign it.
     */
    public static String FILE_IS_ZERO="-6";

    /**
     * The context is kept for this object's lifetime and used by every request callback; nothing
     * in this class replaces it.
     */
    public ZSAPI(Context context) {
        this.context = context;
    }

    /**
     * 获取数据用，自动判断Code状态，成功则解析成功对应对象，失败打印错误并提示错误。
     *
     * @param path          路径
     * @param params        参数
     * @param type          加载数据对应对象
     * @param callBackParam callBackParam
     */
    @SuppressWarnings("unchecked")
    public void getData(String path, HttpParams params, boolean showProgressDialog, final Class<?> type, final CallBackApi callBackParam) {

        // Adds the session parameters to params and posts them. A code-200 reply is parsed by
        // BuildGson into type and passed to callBackParam. Every other outcome only logs or
        // toasts, so the callback fires on success alone.
        XSLog.i(TAG,"getData");

        // With no network the method returns without any callback, so a caller waiting on
        // callBackParam gets no signal; getDataCallBack reports this case instead.
        if(!SchoolUtils.checkNet(context)){
            XSLog.e(TAG,"getData network is not available,canceled");
            return;
        }
        // A null params is replaced, so the session fields below always have somewhere to go. A
        // non-null one is filled in place, so the caller's object ends up holding member_id, token
        // and mobile_device_id.
        if (params == null) {
            params = new HttpParams();
        }
        //公共参数获取
        params.put("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "");
        params.put("token", CDApplication.getIntance().getUserInfo().getToken());
        params.put("mobile_device_id",DeviceIdUtil.getDeviceId(context));

        // Logs the URL together with every parameter, session fields included.
        XSLog.i(TAG,"getData.url=" + path + ",params=" + params.toString());
        PostRequest request = EasyHttp.post(path);
        request.params(params);
        // The library shows the dialog from the dialog field when showProgressDialog is true; the
        // third argument is true at every call site in this class.
        request.execute(new ProgressDialogCallBack<String>(dialog,showProgressDialog,true) {
            @Override
            public void onSuccess(String s) {
                XSLog.i(TAG,"getData onSuccess");
                XSLog.d(TAG,"getData onSuccess.s=" + s);
                try {
                    // On failure, isSuccess has already toasted the server msg (or a login prompt
                    // when the stored token is empty), so this branch only logs.
                    if (isSuccess(s)) {//code状态
                        // Exceptions thrown inside callBackParam.call are caught below and only
                        // logged, so a failing handler in the caller does not reach the HTTP
                        // library.
                        callBackParam.call(BuildGson.build().fromJson(s, type));
                    } else {
                        XSLog.e(TAG,"getData onSuccess.code is not 200.msg=" + Msg(s));
                    }
                }catch (Exception e){
                    XSLog.e(TAG,"getData onSuccess.but callBackParam Exception.e=" + e.toString());
                }finally {
                    // Runs on every onSuccess path, including parse failures and exceptions from
                    // the caller's handler.
                    SchoolUtils.stopProgressDialog();
                }

            }

            @Override
            public void onError(ApiException e) {
                XSLog.e(TAG,"getData onError.e=" + e.toString());
                SchoolUtils.stopProgressDialog();
                // The default tip joins message and code, e.g. message "timeout" with code 1002
                // becomes "timeout(1002)". Codes 500 and 1009 get fixed user-facing text instead.
                String tip = e.getMessage() + "(" + e.getCode() + ")";
                if (e.getCode() == 500) {
                    tip = "服务器开小差了，请稍后再试";
                } else if (e.getCode() == 1009) {
                    tip = "网络异常，请稍后再试";
                }else if (e.getCode() == 4002){
                    // Code 4002 logs the user out through SchoolUtils and returns before any
                    // toast.
                    SchoolUtils.loginOut(context);
                    return;
                }
                // 404 errors are silent; every other code shows the tip as a toast.
                if(e.getCode() != 404) {
                    UiUtils.showToast(context,  tip);
                }

            }
        });
    }

    /**
     * 修改用户角色
     */
    public void changeRole(String clientRole){
        // Fire-and-forget: without network it returns, and neither success nor failure reaches the
        // caller; the reply is only logged.
        if(!SchoolUtils.checkNet(context)){
            return;
        }
        HttpParams params = new HttpParams();
        params.put("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "");
        params.put("token", CDApplication.getIntance().getUserInfo().getToken());
        params.put("mobile_device_id",DeviceIdUtil.getDeviceId(context));
        // Session fields are built directly here, then client_role is added; no dialog is shown
        // because the second callback argument is false.
        params.put("client_role",clientRole) ;
        PostRequest request = EasyHttp.post("fa/xsmember/update_client_role");
        request.params(params);
        request.execute(new ProgressDialogCallBack<String>(dialog,false,true) {
            @Override
            public void onSuccess(String s) {
                SchoolUtils.Log("修改用户角色 =>" + s);
            }

            @Override
            public void onError(ApiException e) {
                String tip = e.getMessage() + "(" + e.getCode() + ")";
                if (e.getCode() == 500) {
                    tip = "服务器开小差了，请稍后再试";
                } else if (e.getCode() == 1009) {
                    tip = "网络异常，请稍后再试";
                }else if (e.getCode() == 4002){
                    SchoolUtils.loginOut(context);
                    return;
                }
                SchoolUtils.Log("接口访问异常："+tip);
            }
        });

    }

    /**
     * 静默注册登录
     */
    public void autoRegisterLogin(HttpParams params, final CallBackErrorApi callBackParam) {
        // Unlike getData, there is no network check and no session fields are added; the caller's
        // params go out unchanged, or empty when null.
        if (params == null) {
            params = new HttpParams();
        }
        PostRequest request = EasyHttp.post("fa/xsmember/one_click_login");
        request.params(params);

        // The progress dialog is always shown for this call.
        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                SchoolUtils.Log("静默注册登录 =>" + s);
                try {
                    LoginBean loginBean = BuildGson.build().fromJson(s, LoginBean.class);
                    // Success is decided by LoginBean's own code instead of isSuccess, so no toast
                    // appears on failure and the server msg goes to callBackParam.error.
                    if (loginBean.getCode() == 200) {
                        callBackParam.call(loginBean);
                    } else {
                        callBackParam.error(loginBean.getMsg());
                    }
                }catch (Exception e){
                    // Parse failures are reported with the exception message appended to the fixed
                    // prefix.
                    callBackParam.error("数据处理失败"+e.getMessage());
                } finally {
                    SchoolUtils.stopProgressDialog();
                }
            }

            @Override
            public void onError(ApiException e) {
                String tip = e.getMessage() + "(" + e.getCode() + ")";
                if (e.getCode() == 500) {
                    tip = "服务器开小差了，请稍后再试";
                } else if (e.getCode() == 1009) {
                    tip = "网络异常，请稍后再试";
                } else if (e.getCode() == 4002) {
                    // On 4002 the method logs out and returns before the stopProgressDialog call
                    // at the end of onError.
                    SchoolUtils.loginOut(context);
                    return;
                }
                // A 404 skips the error callback, but the dialog is still stopped below.
                if (e.getCode() != 404) {
                    callBackParam.error(tip);
                }
                SchoolUtils.stopProgressDialog();
            }
        });
    }

    /**
     * 发布作品
     * @param msg
     */
    public void releaseWork(FaBuParamsBean faBuParamsBean, String msg, final CallBackErrorApi callBackParam){
        // Without network it returns silently. A null bean is reported through error, and
        // everything else goes to the server.
        if(!SchoolUtils.checkNet(context)){
            return;
        }
        if (faBuParamsBean==null) {
            callBackParam.error("参数错误 faBuParamsBean");
            return;
        }

        //是否显示dialog
        if (!StringUtils.isNullOrEmpty(msg)){
            SchoolUtils.showProgressDialog(context,msg);
        }
        HttpParams params = new HttpParams();
        // Each bean field is copied under its server key, so a new bean field needs a matching put
        // here. The key Loudness is sent with a capital L as written.
        params.put("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "");
        params.put("token", CDApplication.getIntance().getUserInfo().getToken());
        params.put("mobile_device_id",DeviceIdUtil.getDeviceId(context));
        params.put("accuracy_score", faBuParamsBean.getAccuracy_score());
        params.put("activity_id", faBuParamsBean.getActivity_id());
        params.put("task_id", faBuParamsBean.getTask_id());
        params.put("audio_name", faBuParamsBean.getAudio_name());
        params.put("banner_lists", faBuParamsBean.getBanner_lists());
        params.put("bgm_id", faBuParamsBean.getBgm_id());
        params.put("class_id", faBuParamsBean.getClass_id());
        params.put("completion_score", faBuParamsBean.getCompletion_score());
        params.put("cover_img", faBuParamsBean.getCover_img());
        params.put("device_id", faBuParamsBean.getDevice_id());
        params.put("duration", faBuParamsBean.getDuration());
        params.put("exercise_id", faBuParamsBean.getExercise_id());
        params.put("fluency_score", faBuParamsBean.getFluency_score());
        params.put("frequency", faBuParamsBean.getFrequency());
        params.put("homework_id", faBuParamsBean.getHomework_id());
        params.put("impression", faBuParamsBean.getImpression());
        params.put("is_hut", faBuParamsBean.getIs_hut());
        params.put("is_join", faBuParamsBean.getIs_join());
        params.put("is_sign", faBuParamsBean.getIs_sign());
        params.put("latitude", faBuParamsBean.getLatitude());
        params.put("longitude", faBuParamsBean.getLongitude());
        params.put("lrc_source", faBuParamsBean.getLrc_source());
        params.put("lrc_text", faBuParamsBean.getLrc_text());
        params.put("museum_id", faBuParamsBean.getMuseum_id());
        params.put("plan_id", faBuParamsBean.getPlan_id());
        params.put("preview", faBuParamsBean.getPreview());
        params.put("public_work", faBuParamsBean.getPublic_work());
        params.put("record_uuid", faBuParamsBean.getRecord_uuid());
        params.put("report_content", faBuParamsBean.getReport_content());
        params.put("report_type", faBuParamsBean.getReport_type());
        params.put("score", faBuParamsBean.getScore());
        params.put("source", faBuParamsBean.getSource());
        params.put("tag_data", faBuParamsBean.getTag_data());
        params.put("tag_type", faBuParamsBean.getTag_type());
        params.put("understanding", faBuParamsBean.getUnderstanding());
        params.put("video_url", faBuParamsBean.getVideo_url());
        params.put("works_type", faBuParamsBean.getWorks_type());
        params.put("Loudness",faBuParamsBean.getLoudness());

        // Posts to the v2 save endpoint; the reply is expected to parse as ReleaseWorkBean.
        PostRequest request = EasyHttp.post("muse/works/savev2");
        request.params(params);
        request.execute(new ProgressDialogCallBack<String>(null,false,true) {
            @Override
            public void onSuccess(String s) {
                try {
                    SchoolUtils.Log("新版作品发布接口："+s);
                    // Parsed with a plain Gson instead of BuildGson, and the code is read from the
                    // bean itself, so isSuccess's toast does not appear here.
                    ReleaseWorkBean bean = new Gson().fromJson(s, ReleaseWorkBean.class);
                    if (bean != null && bean.getCode() == 200) {
                        callBackParam.call(bean);
                    }else {
                        callBackParam.error(bean.getMsg());
                    }
                }catch (Exception e){
                    SchoolUtils.Log("异常："+e.getLocalizedMessage());
                    // A parse failure both calls error and shows the same text as a toast.
                    callBackParam.error("数据解析错误，请稍后再试！");
                    UiUtils.showToast(context,  "数据解析错误，请稍后再试！");
                }finally {
                    SchoolUtils.stopProgressDialog();
                }
            }

            @Override
            public void onError(ApiException e) {
                // Stopped first, so the dialog closes on every error path, including the 4002
                // logout return.
                SchoolUtils.stopProgressDialog();
                String tip = e.getMessage() + "(" + e.getCode() + ")";
                if (e.getCode() == 500) {
                    tip = "服务器开小差了，请稍后再试！";
                } else if (e.getCode() == 1009) {
                    tip = "网络异常，请稍后再试！";
                }else if (e.getCode() == 4002){
                    SchoolUtils.loginOut(context);
                    return;
                }
                // For non-404 errors the user gets a toast and the caller also gets the tip
                // through error; a 404 reaches only the caller.
                if(e.getCode() != 404) {
                    UiUtils.showToast(context,  tip);
                }
                SchoolUtils.Log("接口访问异常："+tip);
                callBackParam.error(tip);
            }
        });
    }

    /**
     * Posts the caller's params to the social-login endpoint after a network check, without adding
     * session fields. A LoginBindPhoneBean with code 200 goes to call, and anything else goes to
     * error.
     */
    public void bindPhone(HttpParams params, final CallBackErrorApi callBackParam) {
        if(!SchoolUtils.checkNet(context)){
            return;
        }
        if (params == null) {
            params = new HttpParams();
        }
        PostRequest request = EasyHttp.post("member/default/socialgenerallogin");
        request.params(params);

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                SchoolUtils.Log("登录绑定手机号 =>" + s);
                try {
                    LoginBindPhoneBean bean = BuildGson.build().fromJson(s, LoginBindPhoneBean.class);
                    if (bean.getCode() == 200) {
                        callBackParam.call(bean);
                    } else {
                        callBackParam.error(bean.getMsg());
                    }
                }catch (Exception e){
                    callBackParam.error("数据处理失败"+e.getMessage());
                } finally {
                    SchoolUtils.stopProgressDialog();
                }
            }

            @Override
            public void onError(ApiException e) {
                // This handler has no 4002 logout branch, so that code is treated like any other.
                String tip = e.getMessage() + "(" + e.getCode() + ")";
                if (e.getCode() == 500) {
                    tip = "服务器开小差了，请稍后再试";
                } else if (e.getCode() == 1009) {
                    tip = "网络异常，请稍后再试";
                }
                // A 404 skips the error callback; the dialog is stopped on every path.
                if(e.getCode() != 404) {
                    callBackParam.error(tip);
                }
                SchoolUtils.stopProgressDialog();
            }
        });
    }

    /**
     * 直接获取Json
     *
     * @param path          路径
     * @param type          返回类型
     * @param callBackParam callBackParam
     */
    public void getJson(String path, boolean isShowProgressDialog, final Class<?> type, final CallBackErrorApi callBackParam) {
        // Posts to path with no parameters. The whole body is parsed into type with a plain Gson
        // and passed to the callback without checking any code field, so a reply whose code is not
        // 200 still reaches call.
        if(!SchoolUtils.checkNet(context)){
            return;
        }
        PostRequest request = EasyHttp.post(path);
        // The cast selects the HttpParams overload of params for the null argument.
        request.params((HttpParams) null);

        request.execute(new ProgressDialogCallBack<String>(dialog,isShowProgressDialog,true) {
            @Override
            public void onSuccess(String s) {
                SchoolUtils.Log(path + " =>" + s);
                try {
                    // stopProgressDialog is called only on the exception and error paths; the
                    // success path does not call it.
                    Gson gson = new Gson();
                    callBackParam.call(gson.fromJson(s, type));
                } catch (Exception e) {
                    SchoolUtils.Log("异常："+e.getLocalizedMessage());
                    SchoolUtils.stopProgressDialog();
                    callBackParam.error("数据处理异常，"+e.getMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                SchoolUtils.stopProgressDialog();
                callBackParam.error("数据获取失败，"+e.getMessage());
            }
        });
    }

    /**
     * 获取数据用，自动判断Code状态，成功则解析成功对应对象，失败打印错误并提示错误。
     *
     * @param path          路径
     * @param params        参数
     * @param type          加载数据对应对象
     * @param callBackParam callBackParam
     */
    public void getDataCallBack(String path, HttpParams params, boolean showProgress,final Class<?> type, final CallBackErrorApi callBackParam) {
        // Every outcome reaches callBackParam: call on code 200, and error on a failed code, a
        // parse error, a transport error or no network. The one exception is code 4002, which logs
        // out without a callback.
        if(!SchoolUtils.checkNet(context)){
            //当无网的时候也给与一个错误回调
            callBackParam.error("");
            return;
        }
        if (params == null) {
            params = new HttpParams();
        }
        //公共参数获取
        params.put("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "");
        params.put("token", CDApplication.getIntance().getUserInfo().getToken());
        params.put("mobile_device_id",DeviceIdUtil.getDeviceId(context));

        SchoolUtils.Log(path + " => " + params.toString());

        PostRequest request = EasyHttp.post(path);
        request.params(params);
        request.execute(new ProgressDialogCallBack<String>(dialog,showProgress,true) {
            @Override
            public void onSuccess(String s) {
                SchoolUtils.Log(path + " =>" + s);
                try {
                    // On a failed code, isSuccess has already toasted the msg; the same msg is
                    // then read through DefaultBean and passed to error.
                    if (isSuccess(s)) {
                        callBackParam.call(BuildGson.build().fromJson(s, type));
                    } else {
                        DefaultBean bean = BuildGson.build().fromJson(s, DefaultBean.class);
                        callBackParam.error(bean.getMsg());
                    }
                } catch (Exception e) {
                    SchoolUtils.Log("异常："+e.getLocalizedMessage());
                    // A parse failure, or an exception thrown by the caller's call handler, lands
                    // here and produces both an error callback and a toast with the same text.
                    callBackParam.error("数据解析错误，请稍后再试！");
                    UiUtils.showToast(context, "数据解析错误，请稍后再试！");
                } finally {
                    SchoolUtils.stopProgressDialog();
                }
            }

            @Override
            public void onError(ApiException e) {
                // Stopped first, so the 4002 return below still closes the dialog.
                SchoolUtils.stopProgressDialog();
                String tip = e.getMessage() + "(" + e.getCode() + ")";
                if (e.getCode() == 500) {
                    tip = "服务器开小差了，请稍后再试！";
                } else if (e.getCode() == 1009) {
                    tip = "网络异常，请稍后再试！";
                }else if (e.getCode() == 4002){
                    SchoolUtils.loginOut(context);
                    return;
                }
                if(e.getCode() != 404) {
                    UiUtils.showToast(context,  tip);
                }
                SchoolUtils.Log("接口访问异常："+tip);
                callBackParam.error(tip);
            }
        });
    }

    /**
     * Exposes the dialog source so other ProgressDialogCallBack users can share it.
     */
    public IProgressDialog getDialog() {
        return dialog;
    }

    /**
     * Cuts off a trailing query string. indexOf checks that a '?' exists, but the cut is made at
     * the last one, so "a.png?x=1" gives "a.png" and "a?b?c" gives "a?b".
     */
    private String dealDownUrl(String downUrl){
        // Null or empty input gives "" rather than null.
        if(StringUtils.isNullOrEmpty(downUrl)){
            return "";
        }
        String returnUrl = downUrl;
        int endIndex = returnUrl.indexOf("?");

        // A '?' at position 0 leaves the text unchanged, because only positive indexes trigger the
        // cut.
        if(endIndex>0){
            returnUrl = downUrl.substring(0,returnUrl.lastIndexOf("?"));
        }
        return returnUrl;
    }


    /**
     * Holds the Disposable returned by the latest downLoadImage call; each new download overwrites
     * it.
     */
    Disposable disposable;
    /**
     * Downloads url, with its query string removed, into path under name. It reports call(0) on
     * error and call(1) on completion, and writes progress into the shared SchoolUtils dialog
     * text.
     */
    public void downLoadImage(Context context1, String url, final String name, final String path, final CallBackParam callBack){

        final String downUrl=dealDownUrl(url);

        SchoolUtils.Log("下载地址："+downUrl);
        disposable =
                EasyHttp.downLoad(downUrl)
                        .savePath(path)
                        .saveName(name)
                        .execute(new DownloadProgressCallBack<String>() {
                            @Override
                            public void onStart() {SchoolUtils.Log("onStart");}

                            @Override
                            public void onError(ApiException e) {
                                callBack.call(0);
                                SchoolUtils.Log(e.getMessage());
                            }

                            @Override
                            public void update(long read, long count, boolean done) {
                                // Integer percent: reading 512 of 2048 bytes gives 512*100/2048 =
                                // 25. The multiplication is done in long, so a large read does not
                                // overflow before the division.
                                int i = (int) (read * 100 / count);
                                SchoolUtils.Log("下载进度：" + i);
                                // Only changes the text of the SchoolUtils dialog; this method
                                // neither shows nor stops it.
                                SchoolUtils.updateProgressDialog("正在缓存"+i+"%");
                            }

                            @Override
                            public void onComplete(String path) {
                                callBack.call(1);
                                SchoolUtils.Log("onComplete");
                            }

                        });
    }

    /**
     * Listeners set here are read when a reply or upload result arrives, not when the request
     * starts. They must be set before the call that uses them, and replacing one mid-request sends
     * the result to the new listener.
     */
    public void setCallBackVideoUrl(CallBackVideoUrl callBackVideoUrl) {
        this.callBackVideoUrl = callBackVideoUrl;
    }

    public void setErrorCallBackAndOld(ErrorCallBackAndOld errorCallBackAndOld) {
        this.errorCallBackAndOld = errorCallBackAndOld;
    }

    public void setCallBackVideoAndOldUrl(CallBackVideoAndOldUrl callBackVideoAndOldUrl) {
        this.callBackVideoAndOldUrl = callBackVideoAndOldUrl;
    }

    public void setCallBackVideoObject(CallBackVideoObject callBackVideoObject) {
        this.callBackVideoObject = callBackVideoObject;
    }

    public void setErrorCallBackMsg(ErrorCallBackMsg errorCallBackMsg) {
        this.errorCallBackMsg = errorCallBackMsg;
    }

    public void setErrorCallBack(ErrorCallBack errorCallBack) {
        this.errorCallBack = errorCallBack;
    }

    /**
     * Gets one of the string codes sent by the token-request methods, or FILE_IS_ZERO from Upload.
     */
    public interface ErrorCallBackMsg{
        void errorCall(String msg);
    }

    public interface ErrorCallBack{
        void errorCall();
    }

   /**
    * index repeats the i argument of uploadFile or getQNToken, so a caller uploading several files
    * can tell which one failed.
    */
   public interface ErrorCallBackAndOld{
        void errorCall(int index);
    }

    /**
     * name is the storage key taken from the token bean after a successful upload.
     */
    public interface CallBackVideoUrl {
        void callUrl(String name);
    }

    /**
     * index is the caller's i; name is the key passed to the Qiniu completion handler.
     */
    public interface CallBackVideoAndOldUrl{
        void callUrl(int index,String name);
    }

    /**
     * Gets the token bean used for the upload, which carries the key and upload token.
     */
    public interface CallBackVideoObject {
        void callUrl(QNTokenBean qnTokenBean);
    }


    /**
     * Requests a page of a member's albums and posts the parsed AlbumList on the default EventBus,
     * so subscribers receive the result instead of a callback. The current member goes in
     * member_id and the visited one in visit_member_id.
     */
    public void albumlist(int page, int pagesize, String member_id) {
        PostRequest request = EasyHttp.post("member/albums/albumlist")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("page", String.valueOf(page))
                .params("page_size", String.valueOf(pagesize))
                .params("visit_member_id", member_id);

        // Built with the one-argument constructor and a null dialog, so no progress dialog is
        // shown.
        request.execute(new ProgressDialogCallBack<String>(null) {
            @Override
            public void onSuccess(String s) {
                Log.e("专辑", s.trim());
                boolean success = isSuccess(s);
                SchoolUtils.Log(success);
                if (success) {
                    Gson gson = new Gson();
                    AlbumList albumList = gson.fromJson(s, AlbumList.class);
                    EventBus.getDefault().post(albumList);
                }  else {
                    // On failure isSuccess has already toasted; the code and msg are then wrapped
                    // in a ServerException for SchoolUtils.dealHttpError.
                    ServerException s1 = null;
                    try {
                        //如果返回数据不是成功的json结果，就不解析了
                        s1 = new ServerException(Integer.parseInt(Code(s)), Msg(s));
                        SchoolUtils.dealHttpError(context, s1);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                SchoolUtils.dealHttpError(context, e);
            }
        });
    }

    /**
     * Lists tasks for a category on the given page, with a fixed page size of 20 and fixed hallid
     * and museid values, and posts the result as FLDraftBean on EventBus. onError is not
     * overridden, so transport errors get the library's default handling.
     */
    public void albumlist(int page, String keyword) {
        PostRequest request = EasyHttp.post("task/default/index")
                .params("page", page + "")
                .params("page_size", "20")
                .params("hallid", "zennolia")
                .params("museid", "xslmx")
                .params("catname", keyword);

        request.execute(new ProgressDialogCallBack<String>(dialog,false,true) {
            @Override
            public void onSuccess(String s) {
                if (isSuccess(s)) {
                    Gson gson = new Gson();
                    FLDraftBean albumList = gson.fromJson(s, FLDraftBean.class);
                    EventBus.getDefault().post(albumList);
                }
            }
        });

    }


    /**
     * Same request as albumlist(int, String) with a keywords field taken from name; the result is
     * posted as the same FLDraftBean type.
     */
    public void albumlist(String name, String catname, int page) {
        PostRequest request = EasyHttp.post("task/default/index")
                .params("page", page + "")
                .params("page_size", "20")
                .params("hallid", "zennolia")
                .params("keywords", name)
                .params("museid", "xslmx")
                .params("catname", catname);
        request.execute(new ProgressDialogCallBack<String>(dialog,false,true) {
            @Override
            public void onSuccess(String s) {
                if (isSuccess(s)) {
                    Gson gson = new Gson();
                    FLDraftBean albumList = gson.fromJson(s, FLDraftBean.class);
                    EventBus.getDefault().post(albumList);
                }
            }
        });

    }


    /**
     * 创建专辑
     */
    public void create(String album_name, String album_desc, String cover_img, String works_id) {

        UIProgressResponseCallBack listener = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesWritten, long contentLength, boolean done) {

            }
        };

        // Creates an album with cover_img sent as a string. On success it toasts and closes the
        // DatabaseAty screen through its static field.
        PostRequest request = EasyHttp.post("member/albums/create")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("album_name", album_name)
                .params("album_desc", album_desc)
                .params("works_id", works_id)
                .params("cover_img", cover_img);

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {

                Log.e("创建专辑", s.trim());
                if (isSuccess(s)) {
                    tosat("创建成功");
                    // The static DatabaseAty.databaseAty is null when that screen is not open,
                    // hence the check.
                    if (DatabaseAty.databaseAty != null) DatabaseAty.databaseAty.finish();
                }
            }

            @Override
            public void onError(ApiException e) {
                // Delegates to the library's default error handling.
                super.onError(e);
            }
        });


    }


    /**
     * 修改专辑
     */
    public void update(String album_name, String album_id, String album_desc, File f, String works_id) {

        UIProgressResponseCallBack listener = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesWritten, long contentLength, boolean done) {

            }
        };

        // Updates an album and sends the cover as a file part. f must be non-null, because its
        // name is read while the parameters are built; the progress listener sent with it has an
        // empty body.
        PostRequest request = EasyHttp.post("member/albums/update")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("album_id", album_id)
                .params("album_name", album_name)
                .params("album_desc", album_desc)
                .params("works_id", works_id)
                .params("cover_img", f, f.getName(), listener);
        // No onError override, so transport errors go to the library default; a failed code shows
        // only isSuccess's toast.
        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {

                Log.e("修改专辑", s.trim());
                if (isSuccess(s)) {
                    tosat("修改专辑");
                    if (DatabaseAty.databaseAty != null) DatabaseAty.databaseAty.finish();
                }
            }
        });


    }

    /**
     * 修改专辑
     */
    public void update(String album_name, String album_id, String album_desc, String works_id) {


        // Same album update without a cover file.
        PostRequest request = EasyHttp.post("member/albums/update")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("album_id", album_id)
                .params("album_name", album_name)
                .params("album_desc", album_desc)
                .params("works_id", works_id);
        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("修改专辑", s.trim());
                if (isSuccess(s)) {
                    tosat("修改专辑成功");
                    if (DatabaseAty.databaseAty != null) DatabaseAty.databaseAty.finish();
                }
            }
        });


    }


    /**
     * 删除专辑
     */
    public void delete(String album_id) {

        // On success the reply is parsed into Delete and posted on EventBus.
        PostRequest request = EasyHttp.post("member/albums/delete")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("album_id", album_id);
        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("删除专辑", s.trim());
                if (isSuccess(s)) {
                    Gson gson = new Gson();
                    Delete delete = gson.fromJson(s, Delete.class);
                    EventBus.getDefault().post(delete);
                }
            }
        });
    }


    /**
     * 用户全部作品
     *
     * @param visit_member_id
     */
    public void lists(String visit_member_id, int page, int page_size, String works_type) {
        // Lists a member's works. The page size goes under pageSize, unlike the page_size key used
        // elsewhere, and works_type is sent under works_name.
        PostRequest request = EasyHttp.post("member/member/lists")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("visit_member_id", visit_member_id)
                .params("page", String.valueOf(page))
                .params("pageSize", String.valueOf(page_size))
                .params("works_name", works_type);
        request.execute(new ProgressDialogCallBack<String>(dialog,false,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("用户全部作品", s.trim());
                if (isSuccess(s)) {
                    Gson gson = new Gson();
                    ListsBean albumworkslists = gson.fromJson(s, ListsBean.class);
                    EventBus.getDefault().post(albumworkslists);
                }
            }
        });
    }

    /**
     * 专辑里的作品
     *
     * @param album_id
     */
    public void albumworkslists(String album_id) {

        // Fetches the works inside one album and posts them as AlbumworkslistsBean.
        PostRequest request = EasyHttp.post("member/albums/albumworkslists")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("album_id", album_id);
        request.execute(new ProgressDialogCallBack<String>(dialog,false,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("专辑里的作品", s.trim());
                if (isSuccess(s)) {
                    Gson gson = new Gson();
                    AlbumworkslistsBean albumworkslists = gson.fromJson(s, AlbumworkslistsBean.class);
                    EventBus.getDefault().post(albumworkslists);
                }
            }
        });
    }

    /**
     * 专辑礼物记录
     */
    public void albumgiftrecord(String album_id, int page, int pagesize) {

        // Fetches a page of an album's gift records and posts it as AlbumgiftrecordBean.
        PostRequest request = EasyHttp.post("member/albums/albumgiftrecord")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("album_id", album_id)
                .params("page", String.valueOf(page))
                .params("page_size", String.valueOf(pagesize));
        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("专辑礼物榜", s.trim());
                if (isSuccess(s)) {
                    Gson gson = new Gson();
                    AlbumgiftrecordBean albumgiftrecordBean = gson.fromJson(s, AlbumgiftrecordBean.class);
                    EventBus.getDefault().post(albumgiftrecordBean);
                }
            }
        });
    }


    /**
     * 专辑评论列表
     */
    public void albumcommentlist(String album_id, int page, int pagesize) {

        // Fetches a page of an album's comments and posts it as CommentBean on EventBus.
        PostRequest request = EasyHttp.post("muse/comment/albumcommentlist")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("album_id", album_id)
                .params("page", String.valueOf(page))
                .params("page_size", String.valueOf(pagesize));
        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("专辑评论列表", s.trim());
                if (isSuccess(s)) {
                    Gson gson = new Gson();
                    CommentBean commentBean = gson.fromJson(s, CommentBean.class);
                    EventBus.getDefault().post(commentBean);
                }
            }
        });
    }


    /**
     * Updates the profile with an avatar file part, so f must be non-null. On success it toasts
     * and closes SettingAty through its static aty field when one is set.
     */
    public void update(String nickname, String gender, File f) {
        UIProgressResponseCallBack listener = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesWritten, long contentLength, boolean done) {

            }
        };
        PostRequest request = EasyHttp.post("member/member/update")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("name", nickname)
                .params("sex", gender)
                .params("avatar", f, f.getName(), listener);

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("修改个人资料", s.trim());
                if (isSuccess(s)) {
                    tosat("修改成功");
                    if (SettingAty.aty != null)
                        SettingAty.aty.finish();
                }
            }
        });

    }

    /**
     * 修改个人资料
     */
    public void update(String nickname, String gender) {
        // Same profile update without an avatar.
        PostRequest request = EasyHttp.post("member/member/update")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("name", nickname)
                .params("sex", gender);

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("修改个人资料", s.trim());
                if (isSuccess(s)) {
                    tosat("修改成功");
                    if (SettingAty.aty != null)
                        SettingAty.aty.finish();
                }
            }
        });

    }

    /**
     * 获取七牛上传token
     */
    public void uploadtokenCallBack(final String suffix, final String filePath, final int type) {
        // First step of an upload: asks the server for a Qiniu token for a file with this suffix,
        // then passes filePath, the token bean and type to Upload. Failures go to errorCallBackMsg
        // as "6", "1", "2" or "3" depending on the branch, and are reported through XSBugly.
        XSLog.i(TAG,"uploadtokenCallBack");
        XSLog.i(TAG,suffix + "=uploadtoken: " + filePath);
        // device_id is a fixed value, sent the same way by every token request in this class.
        PostRequest request = EasyHttp.post("voice/qiniu/uploadtoken")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("device_id", "101")
                .params("suffix", suffix);

        // No dialog is shown for the token request itself; Upload shows its own.
        request.execute(new ProgressDialogCallBack<String>(dialog,false,true) {
            @Override
            public void onSuccess(String s) {
                XSLog.i(TAG,"uploadtokenCallBack voice/qiniu/uploadtoken onSuccess.s=" +s.trim());
                try {
                    if (isSuccess(s)) {
                        Gson gson = new Gson();
                        UploadBean bean = gson.fromJson(s, UploadBean.class);
                        QNTokenBean qnTokenBean = bean.getData();
                        // A code-200 reply without an upload token is reported and ends here with
                        // "6"; no upload starts.
                        if (StringUtils.isNullOrEmpty(qnTokenBean.getUpToken())){
                            XSBugly.reportException(context,90001,"uploadtokenCallBack onSuccess,resolve error.","token is empty");
                            errorCallBackMsg.errorCall("6");
                        }else {
                            Upload(filePath,qnTokenBean ,type);
                        }
                    } else {
                        // Non-200 reply: isSuccess has toasted, dealHttpError gets the parsed code
                        // and msg, the listener gets "1", and the member id, suffix and path are
                        // logged before the report.
                        ServerException s1 = new ServerException(Integer.parseInt(Code(s)), Msg(s));
                        SchoolUtils.dealHttpError(context, s1);
                        if (errorCallBackMsg != null) {
                            errorCallBackMsg.errorCall("1");
                        }
                        XSLog.i(TAG,"请求参数："+CDApplication.getIntance().getUserInfo().getMemberId()+","+suffix+","+filePath);
                        XSBugly.reportException(context,90001,"uploadtokenCallBack onSuccess,resolve error.","response content is not success");
                    }
                }catch (Exception e){
                    // Any exception while parsing the reply or starting Upload ends here with "2".
                    XSLog.e(TAG,"uploadtokenCallBack get qnToken exception.e=" + e.toString());
                    XSBugly.reportException(context,90001,"uploadtokenCallBack onSuccess,content with Exception",e.getMessage());
                    if (errorCallBackMsg != null) {
                        errorCallBackMsg.errorCall("2");
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                SchoolUtils.stopProgressDialog();
                XSLog.e(TAG,"获取七牛云token" + e.getMessage());
                // super.onError keeps the library's default handling alongside the report and the
                // "3" code.
                super.onError(e);
                XSBugly.reportException(context,90001,"获取七牛云token ApiException",e.getMessage());
                if (errorCallBackMsg != null) {
                    errorCallBackMsg.errorCall("3");
                }
            }
        });
    }


    /**
     * 获取七牛上传token
     */
    public void uploadtoken(final String suffix, final String filePath, final int type) {
        // Same flow as uploadtokenCallBack, but failures are logged through SchoolUtils.uploadLog
        // with the raw reply. The codes are "66" for an empty token, "1" for a failed code, "22"
        // for an exception and "33" for a transport error.
        PostRequest request = EasyHttp.post("voice/qiniu/uploadtoken")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("device_id", "101")
                .params("suffix", suffix);

        request.execute(new ProgressDialogCallBack<String>(dialog,false,true) {
            @Override
            public void onSuccess(String s) {
                try {
                    if (isSuccess(s)) {
                        Gson gson = new Gson();
                        UploadBean bean = gson.fromJson(s, UploadBean.class);
                        QNTokenBean qnTokenBean = bean.getData();
                        if (StringUtils.isNullOrEmpty(qnTokenBean.getUpToken())){
                            SchoolUtils.uploadLog(context,1,"获取七牛云token失败,token为空",s);
                            errorCallBackMsg.errorCall("66");
                        }else {
                            Upload(filePath,qnTokenBean , type);
                        }
                    } else {
                        ServerException s1 = new ServerException(Integer.parseInt(Code(s)), Msg(s));
                        SchoolUtils.dealHttpError(context, s1);
                        SchoolUtils.uploadLog(context,1,"获取七牛云token失败",s);
                        if (errorCallBackMsg != null) {
                            errorCallBackMsg.errorCall("1");
                        }
                    }
                }catch (Exception e){
                    SchoolUtils.uploadLog(context,1,"获取七牛云token异常",s);
                    if (errorCallBackMsg != null) {
                        errorCallBackMsg.errorCall("22");
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                SchoolUtils.stopProgressDialog();
                Log.e("jw", "获取七牛云token" + e.getMessage());
                SchoolUtils.uploadLog(context,1,"获取七牛云token onError",e.getMessage());
                // On transport errors errorCallBack fires first, then the library default, then
                // errorCallBackMsg, so listeners of both kinds are told.
                if (errorCallBack != null) {
                    errorCallBack.errorCall();
                }
                super.onError(e);
                if (errorCallBackMsg != null) {
                    errorCallBackMsg.errorCall("33");
                }
            }
        });
    }




    /**
     * Indexed upload in one method: fetches a token for the file's suffix and uploads with it
     * directly. It reports callUrl(i, key) on success and errorCall(i) on every failure except
     * token-request transport errors, which go to errorCallBack without the index.
     */
    public void uploadFile(final String filePath , final int i) {
        // An empty path fails immediately with the index, without a network request.
        if (StringUtils.isNullOrEmpty(filePath)){
            if (errorCallBackAndOld != null) {
                errorCallBackAndOld.errorCall(i);
            }
            return;
        }
        PostRequest request = EasyHttp.post("voice/qiniu/uploadtoken")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("device_id", "101")
                .params("suffix", SchoolUtils.getFileSuffix(filePath));


        // No dialog is given and none is shown or updated here; upload progress is only logged.
        request.execute(new ProgressDialogCallBack<String>(null,false,true) {
            @Override
            public void onSuccess(String s) {
                try {
                    if (isSuccess(s)) {
                        Gson gson = new Gson();
                        UploadBean bean = gson.fromJson(s, UploadBean.class);
                        QNTokenBean qnTokenBean = bean.getData();
                        // A new UploadManager is built for each file with the configuration from
                        // Backend.qiniu().
                        UploadManager uploadManager = new UploadManager(Backend.qiniu());
                        // The key in the token bean names the stored object; the key handed to
                        // complete is what the listener receives.
                        uploadManager.put(filePath, qnTokenBean.getKey(), qnTokenBean.getUpToken(), new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // info.isOK decides success; on failure only the index is
                                // reported.
                                if (info.isOK()) {
                                    if (callBackVideoAndOldUrl != null) {
                                        callBackVideoAndOldUrl.callUrl(i,key);
                                    }
                                } else {
                                    if (errorCallBackAndOld != null) {
                                        errorCallBackAndOld.errorCall(i);
                                    }
                                }
                            }
                        }, new UploadOptions(null, null, false, new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                SchoolUtils.Log("上传进度:"+percent);
                            }
                        }, null));
                    } else {
                        // Non-200 token reply: isSuccess toasts, dealHttpError gets the parsed
                        // code and msg, and the index goes to errorCallBackAndOld.
                        ServerException s1 = new ServerException(Integer.parseInt(Code(s)), Msg(s));
                        SchoolUtils.dealHttpError(context, s1);
                        if (errorCallBackAndOld != null) {
                            errorCallBackAndOld.errorCall(i);
                        }
                    }
                }catch (Exception e){
                    // Exceptions while parsing or starting the upload are logged with the raw
                    // reply and reported with the index.
                    SchoolUtils.uploadLog(context,1,"获取七牛云token异常",s);
                    if (errorCallBackAndOld != null) {
                        errorCallBackAndOld.errorCall(i);
                    }
                }

            }

            @Override
            public void onError(ApiException e) {
                // Token transport errors call errorCallBack, which has no index, so
                // errorCallBackAndOld listeners are not told in this case.
                super.onError(e);
                if (errorCallBack != null) {
                    errorCallBack.errorCall();
                }
            }
        });
    }


    /**
     * 获取七牛上传token
     */
    public void getQNToken(final String suffix, final String filePath, final int i) {
        // Token step for indexed uploads: a usable token goes to UploadIndex with the caller's i.
        // An empty token sends "6" to errorCallBackMsg, while failed codes and exceptions send i
        // to errorCallBackAndOld.
        PostRequest request = EasyHttp.post("voice/qiniu/uploadtoken")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("device_id", "101")
                .params("suffix", suffix);
        request.execute(new ProgressDialogCallBack<String>(dialog,false,true) {
            @Override
            public void onSuccess(String s) {
                try {
                    Log.e("jw", "获取七牛云token=" + s.trim());
                    if (isSuccess(s)) {
                        Gson gson = new Gson();
                        UploadBean bean = gson.fromJson(s, UploadBean.class);
                        QNTokenBean qnTokenBean = bean.getData();
                        if (StringUtils.isNullOrEmpty(qnTokenBean.getUpToken())){
                            // The empty-token case goes to errorCallBackMsg, not to the index
                            // listener.
                            SchoolUtils.uploadLog(context,1,"获取七牛云token失败,token为空",s);
                            errorCallBackMsg.errorCall("6");
                        }else {
                            UploadIndex(filePath,qnTokenBean ,i);
                        }
                    } else {
                        ServerException s1 = new ServerException(Integer.parseInt(Code(s)), Msg(s));
                        SchoolUtils.dealHttpError(context, s1);
                        if (errorCallBackAndOld != null) {
                            errorCallBackAndOld.errorCall(i);
                        }
                        SchoolUtils.uploadLog(context,1,"获取七牛云token失败",s);
                    }
                }catch (Exception e){
                    SchoolUtils.uploadLog(context,1,"获取七牛云token异常",s);
                    if (errorCallBackAndOld != null) {
                        errorCallBackAndOld.errorCall(i);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // Transport errors stop the dialog, log, run the library default, then call
                // errorCallBack without the index.
                SchoolUtils.stopProgressDialog();
                SchoolUtils.uploadLog(context,1,"获取七牛云token onError",e.getMessage());
                Log.e("jw", "获取七牛云token" + e.getMessage());
                super.onError(e);
                if (errorCallBack != null) {
                    errorCallBack.errorCall();
                }
            }
        });
    }

    /**
     * Uploads with an already fetched token. Success goes to callBackVideoAndOldUrl with the index
     * and to callBackVideoObject with the token bean; failure goes to errorCallBackAndOld with the
     * index.
     */
    private void UploadIndex(String filePath, final QNTokenBean qnTokenBean,final int i) {
        UploadManager uploadManager = new UploadManager(Backend.qiniu());
        uploadManager.put(filePath, qnTokenBean.getKey(), qnTokenBean.getUpToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // With no indexed listener set, this call owns the shared progress dialog: it
                // updates the dialog text during the upload and stops it here. With a listener
                // set, the dialog is left alone.
                if (callBackVideoAndOldUrl == null) {
                    SchoolUtils.stopProgressDialog();
                }
                if (info.isOK()) {
                    if (callBackVideoAndOldUrl != null) {
                        callBackVideoAndOldUrl.callUrl(i,key);
                    }
                    if (callBackVideoObject != null) {
                        callBackVideoObject.callUrl(qnTokenBean);
                    }
                    Log.e("jw", "Upload Success");
                } else {
                    Log.e("jw", "Upload Fail" + info);
                    if (errorCallBackAndOld != null) {
                        errorCallBackAndOld.errorCall(i);
                    }
                }
                // Key, info and response are logged on both outcomes.
                Log.e("qiniu", key + ",\r\n " + info + ",\r\n " + response);
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                SchoolUtils.Log("上传进度:"+percent);
                // percent runs from 0 to 1 and is truncated to a whole number, so 0.456 shows
                // "上传进度 45%".
                int progress = (int) (percent*100);
                if (callBackVideoAndOldUrl == null) {
                    SchoolUtils.updateProgressDialog("上传进度 " + progress + "%");
                }
            }
        }, null));
    }

    /**
     * Second step after uploadtokenCallBack or uploadtoken: shows the shared dialog, uploads, and
     * on success acts by type. Type 0 registers the key as a photo through addphoto, type 1
     * notifies callBackVideoUrl and callBackVideoObject, and any other value only logs.
     */
    private void Upload(String filePath, final QNTokenBean qnTokenBean,final int type) {
        XSLog.i(TAG,"Upload");
        SchoolUtils.showProgressDialog(context,"上传中……");

        UploadManager uploadManager = new UploadManager(Backend.qiniu());
        uploadManager.put(filePath, qnTokenBean.getKey(), qnTokenBean.getUpToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    // Stopped before anything else, so the dialog closes on success, failure and
                    // exceptions alike.
                    SchoolUtils.stopProgressDialog();
                    XSLog.i(TAG, "qiniu info:" + key + ",\r\n " + info + ",\r\n " + response);
                    if (info.isOK()) {
                        if (type == 0) {
                            addphoto(key);
                        } else if (type == 1) {
                            if (callBackVideoUrl != null) {
                                // Passes the key from the token bean, not the key argument of
                                // complete; addphoto above uses the latter.
                                callBackVideoUrl.callUrl(qnTokenBean.getKey());
                            }
                            if (callBackVideoObject != null) {
                                callBackVideoObject.callUrl(qnTokenBean);
                            }
                        }
                        XSLog.i(TAG,"Upload complete Success");
                    }else {
                        // A failed upload tells errorCallBack first, then sends FILE_IS_ZERO to
                        // errorCallBackMsg only when statusCode is -6.
                        if (errorCallBack != null) {
                            errorCallBack.errorCall();
                        }

                        if (info.statusCode == -6){
                            if (errorCallBackMsg!=null){
                                errorCallBackMsg.errorCall(FILE_IS_ZERO);
                            }
                        }

                        // Builds a diagnostic JSON object and sends it with
                        // XSBugly.reportException. It holds the path, the size from
                        // FileUtil.getFileOrDirSize, whether renaming the file onto its own path
                        // returns true, the upload token, the key and the response info.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("file_path",filePath);
                        long fileSize = FileUtil.getFileOrDirSize(new File(filePath));
                        jsonObject.put("file_path_size",fileSize);
                        boolean fileIsRename = new File(filePath).renameTo(new File(filePath));
                        jsonObject.put("file_path_isrename",fileIsRename);
                        jsonObject.put("token",qnTokenBean.getUpToken());
                        jsonObject.put("key",key);
                        jsonObject.put("info",info);

                        XSLog.e(TAG, "Upload complete Fail.info="+info);
                        XSBugly.reportException(context,90002,"上传文件到七牛云完成，但响应信息异常.",jsonObject.toString());
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    XSLog.e(TAG, "Upload JSONException.e="+e.toString());
                    XSBugly.reportException(context,90002,"Upload JSONException",e.getMessage());
                    if (errorCallBack != null) {
                        errorCallBack.errorCall();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    XSLog.e(TAG, "Upload Exception.e="+e.toString());
                    XSBugly.reportException(context,90002,"Upload Exception",e.getMessage());
                    if (errorCallBack != null) {
                        errorCallBack.errorCall();
                    }
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                SchoolUtils.Log("上传进度:"+percent);

                int progress = (int) (percent*100);
                // Same whole-percent conversion as in UploadIndex, applied unconditionally here
                // because Upload shows the dialog itself.
                SchoolUtils.updateProgressDialog("上传进度 " + progress + "%");
            }
        }, null));
    }


    /**
     * 添加相册图片
     */
    public void addphoto(String img_url) {
        // Registers an uploaded image key in the member's photos. Success is announced by posting
        // a PubBean on EventBus rather than through a callback.
        PostRequest request = EasyHttp.post("member/photo/addphoto")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("img_url", img_url);

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {

            @Override
            public void onSuccess(String s) {
                Log.e("添加相册图片", s.trim());
                if (isSuccess(s)) {
                    EventBus.getDefault().post(new PubBean("添加相册图片"));

                }
            }
        });

    }


    /**
     * Fetches the photos of visit_member_id and posts them as PersonBean.
     */
    public void photolist(String visit_member_id) {
        Log.e("1111111111111", "photolist: " );
        PostRequest request = EasyHttp.post("member/photo/photolist")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("visit_member_id", visit_member_id);


        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("个人相册", s.trim());
                if (isSuccess(s)) {
                    Gson gson = new Gson();
                    PersonBean albumList = gson.fromJson(s, PersonBean.class);
                    EventBus.getDefault().post(albumList);
                }
            }
        });


    }

    /**
     * 删除相册图片
     */
    public void deletephoto(String photo_id) {
        // Deletes a photo. The reply is only checked by isSuccess, whose toast is the sole
        // feedback on failure; nothing is posted on success.
        PostRequest request = EasyHttp.post("member/photo/deletephoto")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("photo_id", photo_id);

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(final String s) {
                Log.e("删除相册图片", s.trim());
                isSuccess(s);
            }
        });

    }

    /**
     * 删除作品
     */
    public void deleteWorks(String works_id) {
        // Posts the parsed ResponseEntity on EventBus whatever its code, so subscribers must read
        // the code themselves; only a parse failure prevents the post.
        PostRequest request = EasyHttp.post("muse/works/delete")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("works_id", works_id);

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(final String s) {
                try {
                    ResponseEntity responseEntity = new Gson().fromJson(s, ResponseEntity.class);
                    EventBus.getDefault().post(responseEntity);
                }catch (Exception e){
                    Log.e("删除作品", e.getMessage());
                }
            }
        });

    }

    /**
     * 已点诗篇
     */
    public void mytaskrecord(int page, int page_size) {
        // Fetches a page of the member's task record and posts it as MytaskBean.
        PostRequest request = EasyHttp.post("member/member/mytaskrecord")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("page", String.valueOf(page))
                .params("page_size", String.valueOf(page_size));

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("已点诗篇", s.trim());
                if (isSuccess(s)) {
                    Gson gson = new Gson();
                    MytaskBean albumList = gson.fromJson(s, MytaskBean.class);
                    EventBus.getDefault().post(albumList);
                }
            }
        });

    }


    /**
     * 诗篇推荐
     */
    public void draftlist(String type) {
        // Fetches the list for the given type and posts it as DraftlistBean.
        PostRequest request = EasyHttp.post("task/default/draftlist")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("type", type);

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("诗篇推荐", s.trim());
                if (isSuccess(s)) {
                    DraftlistBean albumList = new Gson().fromJson(s, DraftlistBean.class);
                    EventBus.getDefault().post(albumList);
                }
            }
        });

    }


    /**
     * 专辑详情
     */
    public void index(String album_id) {
        // Fetches album details and posts them as AlbumsBean; the no-argument index() is a
        // different endpoint.
        PostRequest request = EasyHttp.post("member/albums/index")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("album_id", album_id);

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("专辑详情", s.trim());
                if (isSuccess(s)) {
                    AlbumsBean albumsBean = new Gson().fromJson(s, AlbumsBean.class);
                    EventBus.getDefault().post(albumsBean);
                }
            }
        });
    }

    /**
     * 专辑送花
     */
    public void sendflower(final String album_id, String gift_type, String count) {
        // Sends count gifts of gift_type to an album. On success it toasts, refreshes the member's
        // counters through index(), then calls the listener set with setBack.
        PostRequest request = EasyHttp.post("member/albums/sendflower")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("album_id", album_id)
                .params("gift_type", gift_type)
                .params("count", count);

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("专辑送花", s.trim());
                if (isSuccess(s)) {
                    tosat("赠送成功");
                    // Starts the personal-center request, whose reply rewrites the static flower
                    // and coin fields of UserInfo.
                    index();
                    if (callBack != null) {
                        callBack.back();
                    }
                }
            }

            // Overriding onError with only a log line replaces ProgressDialogCallBack's default
            // error handling for this request.
            @Override
            public void onError(ApiException e) {
                Log.e("专辑送花", "onError: " + e.toString());
            }
        });
    }

    /**
     * 悦读心得留言板送花
     */
    public void sendflowerReadThink(final String album_id, String gift_type, String count) {
        // The album_id argument is sent as guestbook_id. Success toasts and calls the setBack
        // listener, and the empty onError replaces the library's default error handling.
        PostRequest request = EasyHttp.post("fa/Readcourse/guestbook_send_flower")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("guestbook_id", album_id)
                .params("gift_type", gift_type)
                .params("count", count);

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                if (isSuccess(s)) {
                    tosat("送花成功");
                    if (callBack != null) {
                        callBack.back();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * Listener shared by sendflower and sendflowerReadThink.
     */
    public void setBack(ApiCallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * 专辑点赞
     */
    public void likealbum(String album_id) {
        // On success it toasts, then posts the parsed LikealbumBean on EventBus.
        PostRequest request = EasyHttp.post("member/albums/likealbum")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("album_id", album_id);

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("专辑点赞", s.trim());
                if (isSuccess(s)) {
                    tosat("点赞成功");
                    LikealbumBean likealbumBean = new Gson().fromJson(s, LikealbumBean.class);
                    EventBus.getDefault().post(likealbumBean);
                }
            }

            @Override
            public void onError(ApiException e) {
                Log.e("专辑点赞", "onError: " + e.toString());
            }
        });
    }

    /**
     * 专辑取消点赞
     */
    public void dislikealbum(String album_id) {
        // Mirror of likealbum on the dislike endpoint, posting the same LikealbumBean type.
        PostRequest request = EasyHttp.post("member/albums/dislikealbum")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("album_id", album_id);

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("专辑取消点赞", s.trim());
                if (isSuccess(s)) {
                    tosat("取消点赞");
                    LikealbumBean likealbumBean = new Gson().fromJson(s, LikealbumBean.class);
                    EventBus.getDefault().post(likealbumBean);

                }
            }

            @Override
            public void onError(ApiException e) {
                Log.e("专辑取消点赞", "onError: " + e.toString());
            }
        });
    }


    /**
     * 关注/粉丝列表
     *
     * @param visit_member_id
     */
    public void focus(String visit_member_id, String type, int page) {

        // Loads a follow or fan list page, selected by type, for visit_member_id, and posts it as
        // FocusBean. No page size is sent.
        PostRequest request = EasyHttp.post("member/focus/index")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("visit_member_id", visit_member_id)
                .params("page", String.valueOf(page))
                .params("type", type);

        request.execute(new ProgressDialogCallBack<String>(dialog,false,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("我的关注/粉丝列表", s.trim());
                if (isSuccess(s)) {
                    FocusBean albumList = new Gson().fromJson(s, FocusBean.class);
                    EventBus.getDefault().post(albumList);
                }
            }

            @Override
            public void onError(ApiException e) {
                Log.e("我的关注/粉丝列表", "onError: " + e.toString());
            }
        });
    }


    /**
     * 作品取消点赞
     */
    public void dislike(String works_id) {

        // On success it toasts and calls the listener set with setDisLikeCallBack; errors are only
        // logged.
        PostRequest request = EasyHttp.post("muse/works/dislike")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("works_id", works_id);

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("作品取消点赞", s.trim());
                if (isSuccess(s)) {
                    tosat("取消成功");
                    if (disLikeCallBack != null) {
                        disLikeCallBack.call();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                Log.e("作品取消点赞", "onError: " + e.toString());
            }
        });

    }

    /**
     * Listener read when a dislike succeeds.
     */
    public void setDisLikeCallBack(DisLikeCallBack disLikeCallBack) {
        this.disLikeCallBack = disLikeCallBack;
    }


    /**
     * 添加收藏
     */
    public void addAlbums(String type, String id) {
        // The parameter key is the type argument itself, so addAlbums("album_id", "7") sends
        // album_id=7. cancel uses the same key scheme.
        PostRequest request = EasyHttp.post("member/favorite/create")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params(type, id);

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("添加收藏", s.trim());
                if (isSuccess(s)) {
                    tosat("添加收藏");
                    AddAlbumsBean addAlbumsBean = new Gson().fromJson(s, AddAlbumsBean.class);
                    EventBus.getDefault().post(addAlbumsBean);

                }
            }

            @Override
            public void onError(ApiException e) {
                Log.e("添加收藏", "onError: " + e.toString());
            }
        });

    }

    /**
     * 取消收藏
     */
    public void cancel(String type, String id) {

        // Same key scheme as addAlbums; posts the parsed CancelBean on success.
        PostRequest request = EasyHttp.post("member/favorite/cancel")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params(type, id);
        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("取消收藏", s.trim());
                if (isSuccess(s)) {
                    tosat("取消收藏");
                    CancelBean cancelBean = new Gson().fromJson(s, CancelBean.class);
                    EventBus.getDefault().post(cancelBean);
                }
            }

            @Override
            public void onError(ApiException e) {
                Log.e("取消收藏", "onError: " + e.toString());
            }
        });
    }

    /**
     * 评论专辑
     */
    public void albumcreate(String album_id, String comment, String share, String headimgurl, String nickname, String rid) {

        // The comment type is fixed to text and share is sent as wechat_open_id. The member_id key
        // is given twice: first the logged-in member's id, then rid.
        PostRequest request = EasyHttp.post("muse/comment/albumcreate")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("album_id", album_id)
                .params("comment_type", "text")
                .params("comment", comment)
                .params("wechat_open_id", share)
                .params("headimgurl", headimgurl)
                .params("nickname", nickname)
                .params("member_id", rid);


        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("评论专辑", s.trim());
                if (isSuccess(s)) {
                    tosat("评论成功");

                    AlbumCommentBean addAlbumsBean = new Gson().fromJson(s, AlbumCommentBean.class);
                    EventBus.getDefault().post(addAlbumsBean);

                }
            }

            @Override
            public void onError(ApiException e) {
                Log.e("评论专辑", "onError: " + e.toString());
            }
        });


    }


    /**
     * 我的好友
     */
    public void myfriend(int page) {

        // visit_member_id is the member's own id, so this lists the current member's friends, 20
        // per page.
        PostRequest request = EasyHttp.post("member/focus/myfriend")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("visit_member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("page", page + "")
                .params("page_size", "20");

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("我的好友", s.trim());
                if (isSuccess(s)) {
                    FriendBean addAlbumsBean = new Gson().fromJson(s, FriendBean.class);
                    EventBus.getDefault().post(addAlbumsBean);
                }
            }

            @Override
            public void onError(ApiException e) {
                Log.e("我的好友", "onError: " + e.toString());
            }
        });

    }


    /**
     * 个人中心
     */
    public void index() {

        // Personal-center request used only for its side effect: on success it copies the flower
        // and coin counts into static fields of UserInfo. Nothing is posted or called back.
        PostRequest request = EasyHttp.post("member/member/index")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken());

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("个人中心", s.trim());
                if (isSuccess(s)) {
                    PersonInfo addAlbumsBean = new Gson().fromJson(s, PersonInfo.class);

                    // String.valueOf turns each count into text, e.g. a small_flower of 12 becomes
                    // "12".
                    UserInfo.small_flower = String.valueOf(addAlbumsBean.getData().getSmall_flower());
                    UserInfo.big_flower = String.valueOf(addAlbumsBean.getData().getBig_flower());
                    UserInfo.coin = String.valueOf(addAlbumsBean.getData().getXs_coin());

                }
            }

            @Override
            public void onError(ApiException e) {
                Log.e("个人中心", "onError: " + e.toString());
            }
        });

    }


    /**
     * 明星主播
     */
    public void famoususer(int page) {

        // Fetches a page of 20 featured members and posts it as FamoususerBean.
        PostRequest request = EasyHttp.post("member/member/famoususer")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("page", String.valueOf(page))
                .params("page_size", "20");

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("明星主播", s.trim());
                if (isSuccess(s)) {
                    FamoususerBean addAlbumsBean = new Gson().fromJson(s, FamoususerBean.class);
                    EventBus.getDefault().post(addAlbumsBean);
                }
            }

            @Override
            public void onError(ApiException e) {
                Log.e("明星主播", "onError: " + e.toString());
            }
        });
    }


    /**
     * 附近主播
     */
    public void nearbyfamoususer(int page) {
        // Same endpoint as famoususer with longitude and latitude from CDApplication's location,
        // which must exist when this runs. Results are posted as the same FamoususerBean type.
        PostRequest request = EasyHttp.post("member/member/famoususer")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("page", String.valueOf(page))
                .params("page_size", "20")
                .params("longitude", CDApplication.getIntance().getLocation().getLongitude() + "")
                .params("latitude", CDApplication.getIntance().getLocation().getLatitude() + "");


        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e("附近主播", s.trim());
                if (isSuccess(s)) {
                    FamoususerBean addAlbumsBean = new Gson().fromJson(s, FamoususerBean.class);
                    EventBus.getDefault().post(addAlbumsBean);
                }
            }

            @Override
            public void onError(ApiException e) {
                Log.e("附近主播", "onError: " + e.toString());
            }
        });

    }

    /**
     * 关注/取消关注用户
     */
    public void focus(final String type, String focus_member_id) {
        // type is appended to the path, so it selects the endpoint; only "create" gives the follow
        // toast, and any other value gives the unfollow toast.
        PostRequest request = EasyHttp.post("member/focus/" + type)
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("focus_member_id", focus_member_id);

        request.execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String s) {
                Log.e(type + "关注用户 ", s.trim());
                if (isSuccess(s)) {
                    if (type.equals("create")) {
                        tosat("关注成功");
                    } else {
                        tosat("取消关注");
                    }
                    if (focusback != null) {
                        focusback.call();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                Log.e("关注用户 ", "onError: " + e.toString());
            }
        });
    }

    /**
     * Listener read after a successful follow or unfollow.
     */
    public void setFocusback(CallBack focusback) {
        this.focusback = focusback;
    }

    /**
     * Shows text through the static CDApplication.context instead of this object's context.
     */
    private void tosat(String msg) {
        UiUtils.showToast(CDApplication.context, msg);
    }

    //用于判断code是否成功
    public boolean isSuccess(String s) {
        // Success means the code field's text is exactly "200", so {"code":200} and {"code":"200"}
        // both pass. Anything else shows a toast as a side effect: a login prompt when the stored
        // token is empty, otherwise the server msg.
        if (Code(s).equals("200")) {
            return true;
        } else {
            if (CDApplication.getIntance().getUserInfo().getToken().isEmpty()){
                tosat("请先登录");
            }else {
                tosat(Msg(s));
            }
            return false;
        }

    }

    //解析返回的数据的code
    public String Code(String s) {
        // Returns the code field as text. On malformed JSON or a missing code it returns the text
        // of the exception's cause, "null" when there is none, which never equals "200".
        JSONObject object = null;
        try {
            object = new JSONObject(s);
            return object.get("code").toString();
        } catch (JSONException e) {
            return String.valueOf(e.getCause());
        }
    }

    //解析返回的数据的msg
    public String Msg(String s) {
        JSONObject object;
        try {
            // Same as Code for the msg field, with the same cause-text fallback on malformed JSON
            // or a missing msg.
            object = new JSONObject(s);
            return object.get("msg").toString();
        } catch (JSONException e) {
            return String.valueOf(e.getCause());
        }
    }
}
