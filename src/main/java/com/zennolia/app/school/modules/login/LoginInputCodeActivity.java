/*
 * Runs the SMS-code step of login, registration, phone binding and password reset. iniView reads
 * the phone, mustSetPwd and a code type from the intent, remaps the type and requests a first code
 * at once through createCheckCode. A countdown controls when retry is allowed, and
 * onPause/onRestart carry the remaining seconds across a pause. submit picks autoRegisterAndLogin
 * or bindPhone by code type, and both lead to loginSuccess. loginSuccess saves the user, posts
 * EventBus events, and then finishes, opens the main screen or opens LoginSetPwdActivity. A send
 * response containing "4001" opens an image-code popup whose input is fed back into
 * createCheckCode.
 */
package com.zennolia.app.school.modules.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.components.CountDownView;
import com.zennolia.app.school.entity.request.CodeParams;
import com.zennolia.app.school.entity.request.PlatformLoginParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.RefreshDataBean;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.login.entity.AccountManagerBean;
import com.zennolia.app.school.modules.login.entity.LoginBean;
import com.zennolia.app.school.modules.login.entity.LoginBindPhoneBean;
import com.zennolia.app.school.modules.login.view.CodeEditText;
import com.zennolia.app.school.modules.login.view.ImageCodePop;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.service.SmsObserver;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;

import rx.functions.Action1;

/**
 * 输入验证码
 */
public class LoginInputCodeActivity extends LoginBaseActivity {

    private SmsObserver mObserver; // 短信监听者
    /**
     * Set by the finish listener and sent as "code" by every submit path and to the set-password
     * screen; retry resets it to "" so the button disables again.
     */
    private String inputCodeStr = "";
    /**
     * Taken from the intent; when true, loginSuccess opens the set-password screen and returns
     * before any user data is saved or events are posted.
     */
    private boolean mustSetPwd = false;

    /**
     * Puts the code string carried in msg.obj into the code field when a MSG_RECEIVED_CODE message
     * arrives; other message types are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECEIVED_CODE:
                    // 获取到验证码了
                    String code = (String) msg.obj;
                    edt_code.setText(code);
                    break;
            }
        }
    };
    public static final int MSG_RECEIVED_CODE = 1;
    /**
     * After the remap in iniView, 1 is register, 4 bind phone, 6 phone login and 7 password reset;
     * it is sent with each code request and decides both the submit path and whether password
     * setup follows login.
     */
    private int codeType = 0;
    /**
     * Set true when the countdown ends, when there is no network, after a send error dialog or
     * when the image-code popup opens; initMsgCode sets it false after a successful send.
     */
    private boolean retryGetMsgCode = false; //是否可以重新发送短信验证码

    // 延迟弹出软键盘
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                edt_code.showSoftInput();
            }
        }
    };


    /**
     * Ignores type; only an exact length of 6 enables the button, so 5 or 7 characters leave it
     * disabled.
     */
    @Override
    public void validationButton(int type) {
        //验证验证码
        if (inputCodeStr.length() == 6)
            setButtonState(true);
        else
            setButtonState(false);
    }


    @Override
    protected void iniView() {
        super.iniView();
        btn_submit.setText("确定");
        tv_title.setText("输入验证码");
        layout_login_btn.setVisibility(View.GONE);
        layout_input_code.setVisibility(View.VISIBLE);

        img_back.setVisibility(View.VISIBLE);
        // Intent value 2 becomes 7 and 5 becomes 6; any other value, such as 1 or 4, is kept
        // unchanged.
        codeType = getIntent().getIntExtra("codeType", 0);
        if (codeType == 2) {
            //重置密码验证码为7
            codeType = 7;
        } else if (codeType == 5) {
            //手机号登录验证码为6
            codeType = 6;
        }
        phone = getIntent().getStringExtra("phone");
        mustSetPwd = getIntent().getBooleanExtra("mustSetPwd",false);
        txt_phone.setText(phone);

        edt_code.setOnTextFinishListener(new CodeEditText.OnTextFinishListener() {
            @Override
            public void onTextFinish(CharSequence text, int count) {
                inputCodeStr = text.toString();
                validationButton(3);
            }
        });

        // Starts from getCodeCountDownTime, which is 60 at first, and onTimeChange keeps it equal
        // to the remaining seconds so onRestart can resume from that value.
        txt_time.initTime(getCodeCountDownTime);
        txt_time.setOnTimeCompleteListener(new CountDownView.OnTimeCompleteListener() {
            @Override
            public void onTimeComplete() {
                txt_time.setVisibility(View.GONE);
                txt_s.setVisibility(View.GONE);
                txt_retry.setTextColor(getResources().getColor(R.color.schoolPink));
                retryGetMsgCode = true;
            }

            @Override
            public void onTimeChange(long time) {
                getCodeCountDownTime = (int) time;
            }
        });
        // Sends the first code request as soon as the screen opens, with no image code.
        createCheckCode("");
    }

    @Override
    public void submit() {
        // Types other than 1, 4, 6 and 7 do nothing; 6 and 7 share the login path, and
        // loginSuccess routes type 7 to password setup.
        switch (codeType) {
            case 1:   // 注册
                autoRegisterAndLogin();
                return;
            case 4:   // 绑定手机
                bindPhone();
                return;
            case 6:    //手机登录
            case 7:    //重置密码
                /**
                 * 手机验证码登录
                 */
                autoRegisterAndLogin();
                return;
        }
    }

    /**
     * 普通倒计时
     */
    public int countDownTime = 60;

    /**
     * 动态倒计时
     */
    public int getCodeCountDownTime = 60;


    /**
     * Wall-clock time of the last onPause, which onRestart uses to find out how long the screen
     * was away.
     */
    private long elapsedTime;

    @Override
    protected void onPause() {
        super.onPause();
        elapsedTime = System.currentTimeMillis();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes only if the countdown had started ticking. Example: 45 s left and 20 s away
        // gives 25; 50 s away gives -5, which is clamped to 0.
        if (getCodeCountDownTime < countDownTime) {
            long time = System.currentTimeMillis() - elapsedTime;
            int count = getCodeCountDownTime - (int) (time / 1000);
            if (count < 0)
                count = 0;
            txt_time.initTime(count);
            txt_time.reStart();
        }
    }

    private void initMsgCode() {
        tv_tip.setVisibility(View.VISIBLE);
        txt_phone.setVisibility(View.VISIBLE);
        // Restores the full countdown after a successful send, so a new code always gets the
        // complete wait before retry is offered again.
        getCodeCountDownTime = countDownTime;
        txt_time.setVisibility(View.VISIBLE);
        txt_s.setVisibility(View.VISIBLE);
        txt_time.reStart();
        txt_retry.setTextColor(getResources().getColor(R.color.main_gray_color4));
        retryGetMsgCode = false;
    }


    @Event(R.id.txt_retry)
    private void retry(View view) {
        // Does nothing until the countdown or an error has enabled retry; then it clears the
        // entered code and requests a new one with no image code.
        if (retryGetMsgCode) {
            inputCodeStr = "";
            edt_code.setText(inputCodeStr);
            createCheckCode("");
        }
    }


    /**
     * 自动注册，已存在账号直接登录
     */
    private void autoRegisterAndLogin() {
        if (!checkNet())
            return;

        edt_code.hideSoftInput();
        SchoolUtils.showProgressDialog(this);
        HttpParams params = new HttpParams();
        params.put("telephone", phone);
        params.put("code", inputCodeStr);

        // On success the nested info entity is passed to loginSuccess; on error the message is
        // shown, and dismissing the dialog brings the keyboard back.
        zsapi.autoRegisterLogin(params, new CallBackErrorApi() {
            @Override
            public void call(Object result) {
                LoginBean date = (LoginBean) result;
                loginSuccess(date.getData().getInfo());

            }

            @Override
            public void error(String msg) {
                SchoolUtils.confirmDialog(
                        LoginInputCodeActivity.this,
                        msg, "", "确定", "",
                        true, new SchoolUtils.ConfirmResult() {
                            @Override
                            public void confirmResult(boolean flag) {
                                handler.sendEmptyMessageDelayed(1, 100);
                            }
                        });
            }

        });

    }

    private void toSetPwd(){
        // Passes mustSetPwd, the verified code and isManager on; the set-password screen sends
        // this code to the server with the new password.
        Intent intent = new Intent(this, LoginSetPwdActivity.class);
        intent.putExtra("mustSetPwd",mustSetPwd);
        intent.putExtra("code",inputCodeStr);
        intent.putExtra("isManager",isManager);
        startAct(intent);
    }

    /*
    刷新首页数据
     */
    private void refreshHome(UserEntity userEntity) {
        // Posts the four home refresh events only while the application reports a logged-in state.
        if (!CDApplication.getIntance().getLoginStatus()) {
            //未登陆状态，不刷新
            return;
        }
        EventBus.getDefault().post(new RefreshDataBean("xs_home_school")); //刷新首页学校信息
        EventBus.getDefault().post(new RefreshDataBean("xs_broadcast", "plan")); //刷新首页计划tab
        EventBus.getDefault().post(new RefreshDataBean("xs_broadcast", "assignment")); //刷新首页作业tab
        EventBus.getDefault().post(new RefreshDataBean("xs_home_mine")); //刷新首页我学信息
    }

    private void notifyAccountManageActivity(AccountManagerBean accountManagerBean) {
        // Serializes the account bean to JSON and posts it under the key "XS_Account_Add".
        Gson gson = new Gson();
        String int_json = gson.toJson(accountManagerBean);
        EventBus.getDefault().post(
                new RefreshDataBean("XS_Account_Add", int_json));
        Log.i("LoginInputCodeActivity", "notifyAccountManageActivity posted");
    }

    public void loginSuccess(UserEntity userEntity) {

        // With mustSetPwd set, this activity finishes and only the set-password screen is shown;
        // no user info, flags or events are stored or posted.
        if (mustSetPwd) {
            toSetPwd();
            finish();
            return;
        }
        getProduct();
        registerJPush();
        if (userEntity != null) {
            CDApplication.getIntance().saveUserInfo(userEntity);
            // An empty client role stores the flag "showRolePop" as "1"; otherwise the role itself
            // is stored under "role".
            if (StringUtils.isNullOrEmpty(userEntity.getClient_role())) {
                saveSharedDataByKey("showRolePop", "1");
            } else {
                saveSharedDataByKey("role", userEntity.getClient_role());
            }
        }
        CDApplication.getIntance().getPreferenceUtils().setBoolean("logged", true);

        HashMap<String, String> map = new HashMap<>();
        map.put("Android", "登录事件");
        StatsConfig.getInstance().onLoginEvent(this, map);
        // Posts one event with each login screen's class name, this activity's included.
        EventBus.getDefault().post(new PubBean(LoginV2Activity.class.getName()));
        EventBus.getDefault().post(new PubBean(LoginGetCodeActivity.class.getName()));
        EventBus.getDefault().post(new PubBean(LoginInputCodeActivity.class.getName()));
        EventBus.getDefault().post(new PubBean(LoginBindPhoneActivity.class.getName()));
        EventBus.getDefault().post(new PubBean(LoginForgetPwdActivity.class.getName()));

        AccountManagerBean accountManagerBean = saveAccountBean(userEntity);

        if (isManager) {
            Log.i("LoginInputCodeActivity", "loginSuccess...isManager");
            refreshHome(userEntity);
            SchoolUtils.stopProgressDialog();
            notifyAccountManageActivity(accountManagerBean);

            Log.i("LoginInputCodeActivity", "toSetPwd,codeType=" + codeType);

            // Negation of the non-manager test: password setup happens for type 7, or for a new
            // user (new_user 1) who registered or bound a phone (type 1 or 4). Example: type 6
            // with new_user 1 finishes without setup.
            if (codeType != 7 && (userEntity.getNew_user() != 1 || (codeType != 1 && codeType != 4))) {

                Log.i("LoginInputCodeActivity", "animFinish");
                animFinish();
            } else {
                Log.i("LoginInputCodeActivity", "toSetPwd");
                toSetPwd();
            }
        } else {
            // The main screen is started first, so a set-password screen started next opens above
            // it, and only then is this activity finished.
            startAct(new Intent(this, NewMainActivity.class));

            if (codeType == 7) {
                toSetPwd();
            } else if (userEntity.getNew_user() == 1 && (codeType == 1 || codeType == 4)) {
                toSetPwd();
            }
            finish();

            // Passes the "NEED_AUTO_TRUN" intent extra to dealShareOpenApp.
            String view = getIntent().getStringExtra("NEED_AUTO_TRUN");
            dealShareOpenApp(view);
        }
    }


    /**
     * 绑定手机
     */
    private void bindPhone() {
        if (!checkNet())
            return;

        // Requires the "thirdParams" extra; without it a toast is shown and the method returns
        // before the progress dialog opens.
        PlatformLoginParams platformLoginParams = getIntent().getParcelableExtra("thirdParams");
        if (platformLoginParams == null) {
            UiUtils.showToast(LoginInputCodeActivity.this, "登录失败，第三方登录参数错误");
            return;
        }
        SchoolUtils.showProgressDialog(this);
        HttpParams params = new HttpParams();
        params.put("login_account", phone);
        params.put("code", inputCodeStr);
        params.put("type", "1");
        params.put("avatarUrl", platformLoginParams.getAvatarUrl());
        params.put("nickName", platformLoginParams.getNickName());
        params.put("platform_identifier", platformLoginParams.getPlatformIdentifier());
        // The numeric platform id is sent as a string.
        params.put("platform_id", "" + platformLoginParams.getPlatformId());
        params.put("openid", platformLoginParams.getOpenid());

        zsapi.bindPhone(params, new CallBackErrorApi() {
            @Override
            public void call(Object result) {
                LoginBindPhoneBean bindPhoneBean = (LoginBindPhoneBean) result;
                UiUtils.showToast(LoginInputCodeActivity.this, "手机号绑定成功");
                loginSuccess(bindPhoneBean.getData());
            }

            @Override
            public void error(String msg) {
                SchoolUtils.showTip(LoginInputCodeActivity.this, msg);
            }

        });
    }


    /**
     * 频繁获取验证码弹提示窗
     */
    private void showImageCodePop() {
        // Enables retry before showing the popup, so a new code can still be requested if the
        // popup is closed without input.
        txt_retry.setTextColor(getResources().getColor(R.color.schoolPink));
        retryGetMsgCode = true;
        ImageCodePop.showDialog(LoginInputCodeActivity.this, phone, new ImageCodePop.CallBack() {
            @Override
            public void call(String imgCode) {
                createCheckCode(imgCode);
            }
        });
    }


    /**
     * 发送短信验证码
     */
    public void createCheckCode(final String imgCode) {
        // Without network, retry is enabled and no request is sent, so the user is not left
        // waiting on a countdown that never started.
        if (!checkNet()) {
            txt_retry.setTextColor(getResources().getColor(R.color.schoolPink));
            retryGetMsgCode = true;
            return;
        }
        SchoolUtils.showProgressDialog(this);
        // The code type goes to the server as a string, and imgCode is "" when there is no image
        // code.
        CodeParams codeParams = new CodeParams(phone, codeType + "", imgCode);
        RetrofitManager.getInstance()
                .createCode(codeParams)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        SchoolUtils.stopProgressDialog();
                        SchoolUtils.Log("获取短信验证码：" + s);
                        /**
                         * 返回 4001 时需要图片验证码
                         */
                        if (s.contains("4001")) {
                            showImageCodePop();
                        } else {
                            initMsgCode();
                            showToast(s);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        SchoolUtils.stopProgressDialog();
                        SchoolUtils.confirmDialog(LoginInputCodeActivity.this, throwable.getMessage(), "", "确定", "",
                                true, new SchoolUtils.ConfirmResult() {
                                    @Override
                                    public void confirmResult(boolean flag) {
                                        // Updates the retry state on the UI thread; the popup
                                        // opens again only when this failed request carried an
                                        // image code.
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                txt_retry.setTextColor(getResources().getColor(R.color.schoolPink));
                                                retryGetMsgCode = true;
                                                if (!StringUtils.isNullOrEmpty(imgCode))
                                                    showImageCodePop();
                                            }
                                        });
                                    }
                                });
                    }
                });
    }

    @Override
    public void backs() {
        // Back closes the screen with animFinish, the same call used when a manager login needs no
        // password setup.
        animFinish();
    }


}
