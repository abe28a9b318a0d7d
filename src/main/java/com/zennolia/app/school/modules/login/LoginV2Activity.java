/*
 * Login screen for password login and for QQ or WeChat login through ShareSDK. submit checks the
 * phone, the password and the policy checkbox, then login(LoginParams) calls the server. The
 * third-party buttons call authorize, and ShareSDK reports back through onComplete, onError or
 * onCancel. onComplete turns the platform name into a numeric code and calls thirdLogin. The
 * server reply leads to loginSuccess or thirdLoginFailure, or to LoginBindPhoneActivity, whose OK
 * result is handled in onActivityResult. The shared isSelect flag gates every login path, and
 * isManager decides whether a successful login returns a result to the caller or opens the main
 * screen.
 */
package com.zennolia.app.school.modules.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.qiniu.android.utils.StringUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.entity.request.LoginParams;
import com.zennolia.app.school.entity.request.PlatformLoginParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.login.entity.AccountManagerBean;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.DeviceIdUtil;
import com.zennolia.app.school.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;

import rx.functions.Action1;

public class LoginV2Activity extends LoginBaseActivity implements PlatformActionListener, Handler.Callback {

    private final String TAG = "LoginV2Activity";

    /**
     * Message codes sent through UIHandler with this activity as the callback, so they are
     * dispatched in handleMessage.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    /**
     * Request code for the bind-phone screen; onActivityResult only acts when this code comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_REGISTER = 1;

    /**
     * Mirrors txt_select's selected state and starts false, so nothing can log in until the user
     * ticks the policy box.
     */
    public boolean isSelect = false;

    @Override
    protected void iniView() {
        super.iniView();
        loginIniView();
    }

    public void loginIniView() {
        // Defaults to false when the extra is absent; it picks the loginSuccess branch and turns
        // off the double-press exit in backs.
        isManager = getIntent().getBooleanExtra("isManager", false);
        edt_phone.setVisibility(View.VISIBLE);
        layout_pwd.setVisibility(View.VISIBLE);
        validataionPhoneEdit(0);
        validataionPwdEdit(0);
        layout_login_btn.setVisibility(View.VISIBLE);
        btn_submit.setText("登录");
        layout_btn_tip.setVisibility(View.VISIBLE);
        layout_login_third.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new PubBean("关闭"));
        // Both the policy row and the policy text flip the same checkbox. validationButton(1) is
        // then re-run so the submit button follows the new state at once.
        layout_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_select.setSelected(!txt_select.isSelected());
                isSelect = txt_select.isSelected();
                validationButton(1);
            }
        });
        txt_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_select.setSelected(!txt_select.isSelected());
                isSelect = txt_select.isSelected();
                validationButton(1);
            }
        });
        setRichText();
    }

    @Override
    public void validationButton(int type) {
        super.validationButton(type);
        if (!isSelect) {
            setButtonState(false);
        }
    }

    @Override
    public void submit() {
        if (!isValidPhone()) return;
        if (!isValidPwd()) return;
        //    验证成功
        if (!isSelect) {
            showToast("请勾选我已阅读并同意《用户服务协议》和《隐私政策》");
            return;
        }
        LoginParams loginParams = new LoginParams(phone, pwd, DeviceIdUtil.getDeviceId(this));

        login(loginParams);
    }

    @Override
    public void startLoginNopwd() {
        // codeType 5 opens the code screen for password-free login, while startRegister sends 1.
        // Both pass on isManager and NEED_AUTO_TRUN unchanged.
        phone = edt_phone.getText().toString();
        Intent intent = new Intent(this, LoginGetCodeActivity.class);
        intent.putExtra("codeType", 5);
        intent.putExtra("isManager", isManager);
        intent.putExtra("NEED_AUTO_TRUN", getIntent().getStringExtra("NEED_AUTO_TRUN"));
        startAct(intent);
    }

    @Override
    public void startRegister() {
        phone = edt_phone.getText().toString();
        Intent intent = new Intent(this, LoginGetCodeActivity.class);
        intent.putExtra("codeType", 1);
        intent.putExtra("isManager", isManager);
        intent.putExtra("NEED_AUTO_TRUN", getIntent().getStringExtra("NEED_AUTO_TRUN"));
        startAct(intent);
    }

    @Override
    public void startForgetPwd() {
        phone = edt_phone.getText().toString();
        Intent intent = new Intent(this, LoginForgetPwdActivity.class);
        intent.putExtra("isManager", isManager);
        startAct(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the bind-phone screen counts as a registration: it records a
        // register event, opens the main screen and finishes. The third-party buttons are
        // re-enabled after every result, including a cancelled one.
        if (resultCode == RESULT_OK && requestCode == REQUEST_REGISTER) {
            setResult(RESULT_OK);
            //    注册成功进入主页
            Map<String, String> data1 = new HashMap<>();
            data1.put("Android", "注册事件");
            StatsConfig.getInstance().onRegisterEvent(this, data1);

            startAct(new Intent(this, NewMainActivity.class));
            finish();
            dealShareOpenApp(getIntent().getStringExtra("NEED_AUTO_TRUN"));
        }
        img_wechat_login.setEnabled(true);
        img_qq_login.setEnabled(true);
    }

    @Event(R.id.img_wechat_login)
    private void weChatLogin(View view) {
        if (!isSelect) {
            showToast("请勾选我已阅读并同意《用户服务协议》和《隐私政策》");
            return;
        }
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        if (!wxapi.isWXAppInstalled()) {
            UiUtils.showToast(this, "当前设备没有安装微信");
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("Android", "微信登录");
        StatsConfig.getInstance().onLoginEvent(this, data);
        Wechat plat = new Wechat();
        plat.setPlatformActionListener(this);
        authorize(plat);
    }

    @Event(R.id.img_qq_login)
    private void qqLogin(View view) {
        if (!isSelect) {
            showToast("请勾选我已阅读并同意《用户服务协议》和《隐私政策》");
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put("Android", "QQ登录");
        StatsConfig.getInstance().onLoginEvent(this, data);

        QQ plat = new QQ();
        plat.setPlatformActionListener(this);
        authorize(plat);
    }

    /**
     * Shows a cancellable progress dialog first. Any still-valid authorization is removed so that
     * showUser(null) asks for the current user afresh. The result arrives in onComplete, onError
     * or onCancel.
     */
    public void authorize(Platform plat) {
        SchoolUtils.showProgressDialog(this, "正在登录...", true, true);
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Log.e(TAG, "third login onComplete...");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SchoolUtils.showProgressDialog(LoginV2Activity.this, "正在登录...");
            }
        });
        LogUtil.d("------User Name ---------" + platform.getDb().getUserName());
        LogUtil.d("------User ID ---------" + platform.getDb().getUserId());
        LogUtil.d("------User Icon ---------" + platform.getDb().getUserIcon());
        //输出所有授权信息
        LogUtil.d(res.toString());
        Log.e("微信User Name", platform.getDb().getUserName());
        Log.e("微信User ID", platform.getDb().getUserId());
        Log.e("微信User Icon", platform.getDb().getUserIcon());

        // For WeChat, unionid is sent as the user id and openid as openid. For other platforms the
        // platform user id is sent as the id and openid stays "". For example, QQ ends in
        // login("QQ", qqUserId, name, icon, "").
        String userId = "";
        String unionid = "";
        if (platform.getName().equals("Wechat")) {
            unionid = platform.getDb().get("unionid");
            Log.e("微信unionid", unionid == null ? "123" : unionid);
            userId = platform.getDb().get("openid");
        } else {
            unionid = platform.getDb().getUserId();
        }
        // Only the user-info action goes on to the server login; any other action just closes the
        // progress dialog.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_LOGIN;
            msg.obj = platform.getDb().getUserName();
            UIHandler.sendMessage(msg, this);
            login(platform.getName(), unionid, platform.getDb().getUserName(), platform.getDb().getUserIcon(), userId);
        } else {
            SchoolUtils.stopProgressDialog();
        }
    }


    /**
     * Maps the name to a code: "QQ" gives 3, "Wechat" gives 2, "SinaWeibo" gives 1, and any other
     * name gives 0. The constructor takes the icon before the name, unlike this method's
     * parameters.
     */
    public void login(String platFormName, String userId, String userName, String userIcon, String openid) {
        int platform = 0;
        if ("QQ".equals(platFormName)) {
            platform = 3;
        } else if ("Wechat".equals(platFormName)) {
            platform = 2;
        } else if ("SinaWeibo".equals(platFormName)) {
            platform = 1;
        }
        PlatformLoginParams platformLoginParams = new PlatformLoginParams(platform, userId, userIcon, userName, openid);
        thirdLogin(platformLoginParams);
    }

    /** Closes the progress dialog and lets the third-party login buttons be tapped again. */
    private final Runnable loginButtonsBack = new Runnable() {
        @Override
        public void run() {
            SchoolUtils.stopProgressDialog();
            img_wechat_login.setEnabled(true);
            img_qq_login.setEnabled(true);
        }
    };

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
        runOnUiThread(loginButtonsBack);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
        runOnUiThread(loginButtonsBack);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                UiUtils.showToast(this, getResources().getString(R.string.userid_found));
            }
            break;
            case MSG_LOGIN: {
            }
            break;
            case MSG_AUTH_CANCEL: {
                UiUtils.showToast(this, getResources().getString(R.string.auth_cancel));
            }
            break;
            case MSG_AUTH_ERROR: {
                UiUtils.showToast(this, getResources().getString(R.string.auth_error));
            }
            break;
            case MSG_AUTH_COMPLETE: {
                UiUtils.showToast(this, getResources().getString(R.string.auth_complete));
            }
            break;
        }
        return false;
    }

    /**
     * 登录
     */
    public void login(final LoginParams loginParams) {
        // With no network it returns before any dialog shows. Otherwise the submit button stays
        // unclickable until loginFailure restores it; on success the activity finishes instead.
        if (!checkNet()) return;
        SchoolUtils.showProgressDialog(this, "正在登录...");
        btn_submit.setClickable(false);

        RetrofitManager.getInstance().login(loginParams).subscribe(new Action1<UserEntity>() {
            @Override
            public void call(UserEntity dataEntity) {
                SchoolUtils.Log("登录用户信息：" + new Gson().toJson(dataEntity).toString());
                // The user data and the "logged" flag are stored before loginSuccess, so they are
                // in place before the next screen opens.
                CDApplication.getIntance().saveUserInfo(dataEntity);
                CDApplication.getIntance().getPreferenceUtils().setBoolean("logged", true);
                loginSuccess(dataEntity);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                SchoolUtils.Log(throwable.getMessage());
                loginFailure(throwable.getMessage());
            }
        });

    }

    /**
     * 平台登录
     */
    public void thirdLogin(final PlatformLoginParams platformLoginParams) {
        // The progress dialog is already showing from authorize, so a missing network must close
        // it and re-enable the buttons here.
        if (!checkNet()) {
            runOnUiThread(loginButtonsBack);
            return;
        }
        SchoolUtils.Log("第三方登录");
        RetrofitManager.getInstance().platformlogin(platformLoginParams).subscribe(new Action1<UserEntity>() {
            @Override
            public void call(UserEntity userEntity) {
                SchoolUtils.Log("第三方登录结果：" + new Gson().toJson(userEntity));
                CDApplication.getIntance().saveUserInfo(userEntity);
                CDApplication.getIntance().getPreferenceUtils().setBoolean("logged", true);
                loginSuccess(userEntity);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A null error falls back to a generic failure message. The message "4001" is
                // treated as a first-time third-party account, and the same params are sent to the
                // bind-phone flow. Any other message is shown as a toast.
                if (throwable == null) {
                    thirdLoginFailure("登录失败");
                    return;
                }
                if ("4001".equals(throwable.getMessage())) {
                    thirdLoginNewUser(platformLoginParams);
                } else {
                    thirdLoginFailure(throwable.getMessage());
                }

            }
        });
    }

    /**
     * 登录成功
     */
    public void loginSuccess(UserEntity loginParams) {
        //获取商品信息
        getProduct();
        registerJPush();
        SchoolUtils.stopProgressDialog();

        Map<String, String> data = new HashMap<>();
        data.put("Android", "登录事件");
        StatsConfig.getInstance().onLoginEvent(this, data);

        //保存登录参数
        if (StringUtils.isNullOrEmpty(loginParams.getClient_role())) {
            // An empty client_role stores showRolePop as "1" and leaves the saved role untouched.
            // A non-empty role is stored under "role".
            saveSharedDataByKey("showRolePop","1");
        } else {
            saveSharedDataByKey("role",loginParams.getClient_role());
        }
        AccountManagerBean user = saveAccountBean(loginParams);
        // In manager mode the saved account is put on the launching intent and returned as the
        // result. Otherwise the main screen opens and the NEED_AUTO_TRUN extra is handled after
        // the finish animation starts.
        if (isManager) {
            Intent intent = getIntent();
            intent.putExtra("user", user);
            setResult(RESULT_OK, intent);
            SchoolUtils.stopProgressDialog();
            animFinish();
        } else {
            startAct(new Intent(this, NewMainActivity.class));
            setResult(RESULT_OK);
            SchoolUtils.stopProgressDialog();
            animFinish();
            dealShareOpenApp(getIntent().getStringExtra("NEED_AUTO_TRUN"));

        }

    }

    /**
     * 登录失败
     */
    public void loginFailure(String message) {
        // Undoes what login(LoginParams) set: closes the dialog and makes the submit button
        // clickable again.
        SchoolUtils.stopProgressDialog();
        UiUtils.showToast(this, message);
        btn_submit.setClickable(true);
    }


    /**
     * 第三方登录失败
     */
    public void thirdLoginFailure(String message) {
        // Re-enables only the third-party icons; the password submit button is left as it was.
        SchoolUtils.stopProgressDialog();
        img_wechat_login.setEnabled(true);
        img_qq_login.setEnabled(true);
        showToast(message);
    }

    /**
     * 第三方首次使用跳转到绑定页面
     */
    public void thirdLoginNewUser(PlatformLoginParams platformLoginParams) {
        // The dialog closes because the bind screen takes over. Its outcome returns under
        // REQUEST_REGISTER to onActivityResult.
        SchoolUtils.stopProgressDialog();
        Intent intent = new Intent(this, LoginBindPhoneActivity.class);
        intent.putExtra("thirdParams", platformLoginParams);
        startActForResult(intent, REQUEST_REGISTER);
    }

    /**
     * Time of the last warning back press, in milliseconds. Starting at 0 means the first press
     * always shows the warning.
     */
    public long mExitTime = 0;

    @Override
    protected void onRestart() {
        // Reset so that the first back press after returning to this screen warns again instead of
        // exiting.
        mExitTime = 0;
        SchoolUtils.Log("onRestart");
        super.onRestart();
    }

    @Override
    public void backs() {
        // Outside manager mode, a second press within 2000 ms exits. For example, a warning at
        // 10000 followed by a press at 11500 gives a gap of 1500, so the screen finishes. A press
        // at 12500 gives 2500, so it warns again and restarts the window. In manager mode, back
        // finishes at once.
        if (!isManager && System.currentTimeMillis() - mExitTime > 2000) {
            UiUtils.showToast(this, "再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            animFinish();
        }
    }
}
