/*
 * Uploads a local file to Qiniu cloud storage in two stages. startUpload first posts the member
 * id, token, a fixed device id and the file suffix to the app server to get an upload token and
 * key. When the reply's code is 200 and the token is not empty, Upload hands the file to the Qiniu
 * UploadManager under that key. Results, progress and failures go to the QiniuUploaderCallback
 * given to the constructor, and failures are also reported to Bugly. cancel sets a flag that the
 * Qiniu SDK polls through its cancellation signal, so it takes effect on the Qiniu upload, not on
 * the token request.
 */
package com.zennolia.app.school.network.qiniu;

import android.app.Dialog;
import android.content.Context;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.entity21.UploadBean;
import com.zennolia.app.school.network.QNTokenBean;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.FileUtil;

public class QiniuUploader {
    private Context context;
    private QiniuUploaderCallback callback;
    private final String TAG = "QiniuUploader";

    public QiniuUploader(Context context, QiniuUploaderCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Codes passed as errorCode to onFail: the token code for any failure before the Qiniu upload
     * starts, the upload code for any failure after.
     */
    public final int ERROR_NONE = 0;
    public final int ERROR_QN_TOKEN_FETCH_ERROR = 66;
    public final int ERROR_QN_UPLOAD_ERROR = 69;

    /**
     * Read by the UpCancellationSignal in Upload; it is set only by cancel and never cleared, so
     * an instance cancelled once also cancels any later upload.
     */
    private boolean isCancelled;

    public void cancel() {
        XSLog.i(TAG, "cancel");
        isCancelled = true;
    }

    public void startUpload(final String path, String suffix) {
        XSLog.i(TAG, "startUpload " + path + ",suffix=" + suffix);
        PostRequest post = EasyHttp.post("voice/qiniu/uploadtoken")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("device_id", "101")
                .params("suffix", suffix);
        // showLoadingDialog is false, so no dialog is shown for the token request.
        post.execute(new ProgressDialogCallBack<String>(dialog, false, true) {
            @Override
            public void onSuccess(String s) {
                try {
                    XSLog.i(TAG, "get token success");
                    // isSuccess also toasts on a non-200 reply, so the user sees the server's
                    // message while the callback gets it prefixed with the failure text.
                    if (isSuccess(s)) {
                        UploadBean bean = new Gson().fromJson(s, UploadBean.class);
                        // A 200 reply with an empty upToken is treated as a token failure; the
                        // upload needs both the token and the key from this bean.
                        if (StringUtils.isNullOrEmpty(bean.getData().getUpToken())) {
                            XSBugly.reportException(context, 90001, "获取七牛云token失败,token为空", s);
                            if (callback != null) {
                                callback.onFail(ERROR_QN_TOKEN_FETCH_ERROR, "获取七牛云token失败,token为空");
                            }
                        } else {
                            Upload(path, bean.getData());
                        }
                    } else {
                        XSBugly.reportException(context, 90001, "获取七牛云token失败", s);
                        if (callback != null) {
                            callback.onFail(ERROR_QN_TOKEN_FETCH_ERROR, "获取七牛云token失败:" + Msg(s));
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, including a malformed body, a null data object, or one
                    // thrown by Upload while starting, becomes a token failure.
                    XSBugly.reportException(context, 90001, "获取七牛云token异常", s);
                    if (callback != null) {
                        callback.onFail(ERROR_QN_TOKEN_FETCH_ERROR, "获取七牛云tokenj解析失败");
                    }
                }

            }

            @Override
            public void onError(ApiException e) {
                // The dialog is closed and the callback told before super.onError runs the
                // library's own error handling.
                SchoolUtils.stopProgressDialog();
                XSLog.e(TAG, "获取七牛云token异常," + e.toString());
                XSBugly.reportException(context, 90001, "获取七牛云token异常", e.getMessage());
                if (callback != null) {
                    callback.onFail(ERROR_QN_TOKEN_FETCH_ERROR, "获取七牛云token onError");
                }
                super.onError(e);
            }
        });
    }

    /**
     * Runs only after a non-empty token was received. beforeUpload fires before the file is
     * queued; completion, progress and cancellation all arrive through the handlers passed to put.
     */
    private void Upload(final String path, final QNTokenBean qnTokenBean) {
        XSLog.i(TAG, "start upload to Qiniu:" + path);
        if (null != callback) {
            callback.beforeUpload();
        }
        UploadManager uploadManager = new UploadManager(com.zennolia.app.school.network.Backend.qiniu());
        uploadManager.put(path,
                qnTokenBean.getKey(),
                qnTokenBean.getUpToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        try {
                            // The dialog is closed first on every completion, success or not.
                            SchoolUtils.stopProgressDialog();
                            XSLog.i(TAG, "qiniu:" + key + ",\r\n " + info + ",\r\n " + res);
                            //res包含hash、key等信息，具体字段取决于上传策略的设置
                            if (info.isOK()) {
                                /**
                                 * 设置返回参数
                                 */
                                callback.onSuccess(qnTokenBean);
                                // On success the callback has already received the same token
                                // bean, whose key names the stored file.
                                XSLog.i(TAG, "Qiniu Upload Success");
                            } else {
                                // For the failure report, a JSON object gathers the local path,
                                // its size on disk, the result of renaming the file to its own
                                // path, the key and the response info, and is sent to Bugly.
                                JSONObject jo = new JSONObject();
                                jo.put("file_path", path);
                                File file = new File(path);
                                jo.put("file_path_size", FileUtil.getFileOrDirSize(file));
                                jo.put("file_path_isrename", file.renameTo(file));

                                jo.put("key", key);
                                jo.put("info", info);

                                XSLog.e(TAG, "Upload Fail" + info);
                                XSBugly.reportException(context, 90002, "七牛云上传文件失败", jo.toString());
                                if (callback != null) {
                                    // The caller receives the error text from Qiniu's response
                                    // info.
                                    callback.onFail(ERROR_QN_UPLOAD_ERROR, info.error);
                                }

                            }
                        } catch (JSONException e) {
                            // A JSONException here comes from building the failure report; it and
                            // any other exception are reported the same way as a failed upload.
                            e.printStackTrace();
                            XSLog.e(TAG, e.toString());
                            XSBugly.reportException(context, 90002, "七牛云上传文件失败", e.getMessage());
                            if (callback != null) {
                                callback.onFail(ERROR_QN_UPLOAD_ERROR, e.getMessage());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            XSLog.e(TAG, e.toString());
                            XSBugly.reportException(context, 90002, "七牛云上传文件失败", e.getMessage());
                            if (callback != null) {
                                callback.onFail(ERROR_QN_UPLOAD_ERROR, e.getMessage());
                            }
                        }

                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                SchoolUtils.Log("上传进度:" + percent);
                                if (callback != null) {
                                    // The SDK's double percentage is narrowed to float for the
                                    // callback.
                                    callback.onProgress((float) percent);
                                }
                            }
                        }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // Polled by the SDK during the upload; returning true makes it stop.
                        return isCancelled;
                    }
                })
        );

    }

    /**
     * Required by ProgressDialogCallBack; it builds a new dialog from the context each time the
     * library asks.
     */
    private IProgressDialog dialog = new IProgressDialog() {
        @Override
        public Dialog getDialog() {
            return SchoolUtils.showProgressDialog(context, "", false, false);
        }
    };

    /**
     * True only for code "200"; otherwise it shows a toast, a login prompt when the stored token
     * is empty or else the server's msg.
     */
    private boolean isSuccess(String str) {
        if (Code(str).equals("200")) {
            return true;
        } else {
            if (CDApplication.getIntance().getUserInfo().getToken().isEmpty()) {
                tosat("请先登录");
            } else {
                tosat(Msg(str));
            }
        }
        return false;
    }

    /**
     * Returns the code field as text, e.g. {"code":200} gives "200"; unparsable JSON or a missing
     * key yields the text of the exception's cause.
     */
    private String Code(String str) {// 状态码
        String status;
        try {
            JSONObject jsonObject = new JSONObject(str);// String 转成
            // json数据
            status = jsonObject.get("code").toString(); // 提取里面的code值
        } catch (JSONException e) {
            status = String.valueOf(e.getCause());
        }
        return status;
    }

    /**
     * Reads the msg field the same way Code reads code.
     */
    private String Msg(String str) {// 获取服务端message
        String message;
        try {
            JSONObject jsonObject = new JSONObject(str);
            message = jsonObject.get("msg").toString();
        } catch (JSONException e) {
            message = String.valueOf(e.getCause());
        }
        return message;
    }

    private void tosat(String msg) {
        UiUtils.showToast(CDApplication.context, msg);
    }

}
