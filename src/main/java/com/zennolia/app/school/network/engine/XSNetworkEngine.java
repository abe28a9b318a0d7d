/*
 * Wraps EasyHttp POST requests for the app: post checks connectivity, adds the member id, token
 * and device id to the form parameters, then sends the request with an optional progress dialog.
 * The reply is a JSON string whose code field decides the path. Code 200 is parsed with BuildGson
 * into the caller's class and handed to onSuccess; any other code goes to onFail with the server's
 * msg. isSuccess, Code and Msg read those two fields. The dialog field supplies the dialog the
 * library shows, and SchoolUtils.stopProgressDialog closes it.
 */
package com.zennolia.app.school.network.engine;

import android.app.Dialog;
import android.content.Context;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.util.DeviceIdUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.subsciber.IProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class XSNetworkEngine {
    private Context context;
    private static final String TAG = "XSNetworkEngine";

    public XSNetworkEngine(Context context) {
        this.context = context;
    }


    /**
     * 请求数据使用的是POST请求,会自动附加用户id、token与设备id
     */
    public void post(String url, HttpParams params, boolean showLoadingDialog, final Class<?> objectType, final XSNetworkEngineCallback callback) {
        XSLog.i(TAG, "getData url=" + url);
        // Without a network the request is never sent and the callback gets code 5001 at once, so
        // no dialog is opened.
        if (!SchoolUtils.checkNet(context)) { //增加一次network是否可用的检查
            XSLog.e(TAG, "getData network is not available,canceled");
            if (callback != null) {
                callback.onFail(5001, "网络不可用");
            }
            return;
        }

        // A null params is replaced so the three identity fields can always be added; they are put
        // after whatever the caller supplied.
        if (params == null) {
            params = new HttpParams();
        }
        params.put("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "");
        params.put("token", CDApplication.getIntance().getUserInfo().getToken());
        params.put("mobile_device_id", DeviceIdUtil.getDeviceId(context));
        XSLog.i(TAG, "getData.url=" + url);

        PostRequest post = EasyHttp.post(url).params(params);

        //请求数据
        post.execute(new ProgressDialogCallBack<String>(dialog, showLoadingDialog, true) {
            @Override
            public void onSuccess(String s) {
                XSLog.i(TAG, "getData onSuccess");
                XSLog.d(TAG, "getData onSuccess.s=" + s);
                try {
                    // A non-200 body is toasted once by isSuccess and passed to onFail with the
                    // server code. A parse exception is logged and passed to onFail.
                    if (isSuccess(s)) {

                        // Only here is the body deserialized, into the class the caller passed, so
                        // the callback must cast the Object back to that type.
                        Object object = BuildGson.build().fromJson(s, objectType);
                        callback.onSuccess(object);
                    } else {
                        String msg = Msg(s);
                        if (callback != null) {
                            // The server code is parsed as an int; if it is not numeric, the
                            // exception goes to the catch below and the caller gets PARSE_ERROR
                            // instead.
                            callback.onFail(Integer.parseInt(Code(s)), msg);
                        }
                    }
                } catch (Exception e) {
                    XSLog.e(TAG, "getData onSuccess.but callBackParam Exception.e=" + e.toString());
                    if (callback != null) {
                        callback.onFail(ApiException.PARSE_ERROR, e.toString());
                    }
                } finally {
                    // Runs on every outcome of onSuccess, so the dialog opened for
                    // showLoadingDialog is closed even when parsing fails.
                    SchoolUtils.stopProgressDialog();
                }
            }

            @Override
            public void onError(ApiException e) {
                XSLog.e(TAG, "getData onError.e=" + e.toString());
                SchoolUtils.stopProgressDialog();
                // The default text is the library's message with its code in parentheses, e.g.
                // message "x" with code 7 gives "x(7)".
                String msg = e.getMessage() + "(" + e.getCode() + ")";
                if (e.getCode() == 500) {
                    msg = "服务器开小差了，请稍后再试";
                } else if (e.getCode() == 1009) {
                    msg = "网络异常，请稍后再试";
                } else if (e.getCode() == 4002) {
                    // Code 4002 logs the user out through SchoolUtils and returns without calling
                    // the callback, so callers get no onFail for it.
                    SchoolUtils.loginOut(context);
                    return;
                }
                // 提示
                if (e.getCode() == 404) {
                    msg = "服务器开小差了，请稍后再试";
                }
                if (callback != null) {
                    callback.onFail(e.getCode(), msg);
                }
            }
        });
    }

    private void tosat(String msg) {
        UiUtils.showToast(CDApplication.context, msg);
    }

    /**
     * Returns true only when the code field reads "200". Any other reply also shows a toast: a
     * login prompt if the stored token is empty, else the server's msg.
     */
    public boolean isSuccess(String str) {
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
     * Reads the code field as text, so {"code":200} and {"code":"200"} both yield "200". On
     * malformed JSON or a missing key it returns the text of the exception's cause instead.
     */
    public String Code(String str) {// 状态码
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
     * Works like Code but reads the msg field.
     */
    public String Msg(String str) {// 获取服务端message
        String message;
        try {
            JSONObject jsonObject = new JSONObject(str);
            message = jsonObject.get("msg").toString();
        } catch (JSONException e) {
            message = String.valueOf(e.getCause());
        }
        return message;
    }

    //当显示请求数据对话框显示时,需要传入dialog
    private IProgressDialog dialog = new IProgressDialog() {
        @Override
        public Dialog getDialog() {
            return SchoolUtils.showProgressDialog(context, "", false, false);
        }
    };
}
