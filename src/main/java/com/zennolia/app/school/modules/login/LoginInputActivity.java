/*
 * Drives a login-related screen whose layout and behaviour are picked by the "mode" extra: mode 0
 * is SMS-code entry, 1 is password recovery, 2 is password setting and 3 is phone binding. Modes 1
 * and 3 read a phone number and reopen this same activity in mode 0, passing the number and a
 * backend "type". Mode 0 requests a code at once through RetrofitManager. A reply containing
 * "4001" opens an image-code popup whose result re-sends the request; any other reply starts a
 * countdown that blocks retries until it completes. Login results come back from LoginPresenter
 * through the LoginViewInterface callbacks, and success opens NewMainActivity.
 */
package com.zennolia.app.school.modules.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseActivity;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.components.CountDownView;
import com.zennolia.app.school.entity.request.CodeParams;
import com.zennolia.app.school.entity.request.PlatformLoginParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.login.presenter.LoginPresenter;
import com.zennolia.app.school.modules.login.presenter.LoginViewInterface;
import com.zennolia.app.school.modules.login.view.CodeEditText;
import com.zennolia.app.school.modules.login.view.ImageCodePop;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 类的作用： 登录
 */
@ContentView(R.layout.activity_login_input)
public class LoginInputActivity extends BaseActivity<LoginViewInterface, LoginPresenter> implements LoginViewInterface {
    @ViewInject(R.id.txt_title)
    private TextView txt_title;
    //手机号输入框
    @ViewInject(R.id.edt_account)
    private EditText edt_account;
    //验证码输入框
    @ViewInject(R.id.edt_code)
    private CodeEditText edt_code;
    //输入手机号下的提示
    @ViewInject(R.id.tv_tip)
    private TextView tv_tip;
    //手机号
    @ViewInject(R.id.txt_phone)
    private TextView txt_phone;
    /**
     * Countdown shown after a code is sent; it is started in initMsgCode and reports ticks and
     * completion to the listener set in initView.
     */
    @ViewInject(R.id.txt_time)
    private CountDownView txt_time;
    /**
     * Shown and hidden together with txt_time.
     */
    @ViewInject(R.id.txt_s)
    private TextView txt_s;
    //重新获取
    @ViewInject(R.id.txt_retry)
    private TextView txt_retry;
    //按钮
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    //账号密码布局
    @ViewInject(R.id.layout_pwd)
    private LinearLayout layout_pwd;
    /**
     * Only reachable in mode 2, where layout_pwd is made visible; img_lookpwd toggles its input
     * type.
     */
    @ViewInject(R.id.edt_pwd)
    private EditText edt_pwd;
    @ViewInject(R.id.img_lookpwd)
    private ImageView img_lookpwd;
    //验证码布局
    @ViewInject(R.id.layout_input_code)
    private LinearLayout layout_input_code;

    //接收的参数
    private int webMode = 0;// webView跳转模式: 0登录，1找回密码 2设置密码, 3绑定手机号
    /**
     * Sent to the backend as a string in CodeParams. onCreate replaces it with the "type" extra
     * (default 0), then modes 1 and 3 set it to 2 and 4 before nextAct forwards it.
     */
    private int type = 5;//请求后台验证码的参数
    /**
     * Gate for the retry click: cleared in initMsgCode when a code is sent, set again when the
     * countdown completes.
     */
    private boolean retryGetMsgCode = true;//重新获取验证码
    /**
     * Comes from the "phone" extra, or from edt_account in modes 1 and 3; isValidPhone and the
     * code request both read it.
     */
    private String account;//保存传来的手机号码
    private String password;
    /**
     * Mirrors the input type currently set on edt_pwd, so each click flips between the two states.
     */
    private boolean pwdIsVisible = false;//密码可见与不可见

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //软键盘模式，调整布局大小，不被键盘盖住
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //透明状态栏
        setTransparent();
        // The extras are read before initView, which branches on webMode and displays account.
        webMode = getIntent().getIntExtra("mode", 0);
        type = getIntent().getIntExtra("type", 0);
        account = getIntent().getStringExtra("phone");
        initView();
    }

    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initdata() {

    }


    private void initView() {
        switch (webMode) {

            case 0://登录
                //弹出输入框
                SchoolUtils.showInputDialog(edt_code);
                txt_title.setText("输入验证码");
                btn_submit.setText("确定");
                txt_phone.setText(account);
                layout_input_code.setVisibility(View.VISIBLE);//验证码布局可见
                //监听
                edt_code.setOnTextFinishListener(new CodeEditText.OnTextFinishListener() {
                    @Override
                    public void onTextFinish(CharSequence text, int length) {
                        SchoolUtils.Log(length + "输入完成:" + text);
                    }
                });
                // Seeds the view with the current remaining count, which is 20 on first entry.
                txt_time.initTime(getCodeCountDownTime);//默认从20秒开始
                txt_time.setOnTimeCompleteListener(new CountDownView.OnTimeCompleteListener() {
                    @Override
                    public void onTimeComplete() {
                        //计时完成
                        txt_time.setVisibility(View.GONE);
                        txt_s.setVisibility(View.GONE);
                        txt_retry.setTextColor(getResources().getColor(R.color.schoolPink));
                        // Completing the timer hides the seconds display and marks retry as
                        // available. The retry click reads this flag.
                        retryGetMsgCode = true;
                    }

                    @Override
                    public void onTimeChange(long msec) {
                        // Counts the remaining time down once per tick and never lets it go below
                        // 0; initMsgCode resets it to countDownTime.
                        if (getCodeCountDownTime > 0) {
                            getCodeCountDownTime--;
                        }
                    }
                });
                //请求接口获取验证码
                createCheckCode("");//请求获取验证码
                break;

            case 1://找回密码
                // Type 2 travels to the next screen through nextAct.
                type = 2;
                txt_title.setText("找回密码");
                btn_submit.setText("下一步");
                edt_account.setVisibility(View.VISIBLE);
                break;

            case 2://设置密码
                txt_title.setText("设置登录密码");
                edt_account.setVisibility(View.VISIBLE);//账号输入框
                layout_pwd.setVisibility(View.VISIBLE);  //密码输入框
                btn_submit.setText("确定");
                break;

            case 3://绑定手机号码
                type = 4;
                txt_title.setText("绑定手机号");
                btn_submit.setText("下一步");
                edt_account.setVisibility(View.VISIBLE);
                edt_account.setHint("请输入要绑定的手机号");
                break;
        }
    }

    //校验手机号码
    private boolean isValidPhone() {
        // Only checks that the number is non-empty and exactly 11 characters long; for example
        // "12345" fails with a toast and focus moves to the account field.
        if (TextUtils.isEmpty(account)) {
            showToast("请输入手机号");
            edt_account.requestFocus();
            return false;
        } else if (account.length() != 11) {
            showToast("手机号码输入有误");
            edt_account.requestFocus();
            return false;
        }
        return true;
    }

    //重试点击事件
    @Event(R.id.txt_retry)
    private void retry(View view) {
        // Clicks are ignored while the countdown is running.
        if (!retryGetMsgCode) {
            return;
        }
        createCheckCode("");
    }

    //跳转到 输入界面
    private void nextAct(int webMode) {
        // The target instance reads mode, phone and type in its onCreate.
        Intent intent = new Intent(LoginInputActivity.this, LoginInputActivity.class);
        intent.putExtra("mode", webMode);
        intent.putExtra("phone", account);
        intent.putExtra("type", type);
        startAct(intent);
    }

    //登录注册的点击事件
    @Event(R.id.btn_submit)
    private void login(View view) {
        // Continues only when Utils.isFastDoubleClick() returns true.
        if (!Utils.isFastDoubleClick()) {
            return;
        }
        switch (webMode) {

            case 0://登录
                checkCode();
                break;

            case 1://忘记密码
            case 3://绑定手机号码
                // The trimmed input is stored before validation, so isValidPhone and nextAct both
                // see it.
                account = edt_account.getText().toString().trim();
                if (!isValidPhone()) {
                    return;
                }
                // Always opens mode 0, so the next screen is code entry under the type set in
                // initView.
                nextAct(0);
                break;

            default:
                break;
        }

    }

    //登录，注册，获取验证码 接口之前先进行手机号检测验证
    public void createCheckCode(String imgCode) {
        // Validation runs before the progress dialog, so an invalid number only shows a toast and
        // sends nothing.
        if (!isValidPhone()) {
            return;
        }
        SchoolUtils.showProgressDialog(LoginInputActivity.this);
        // imgCode is empty on the first try and holds the popup's input on later tries.
        CodeParams codeParams = new CodeParams(account, type + "", imgCode);
        RetrofitManager.getInstance().createCode(codeParams).subscribe(new Action1<String>() {
            @Override
            public void call(String msg) {
                SchoolUtils.stopProgressDialog();
                SchoolUtils.Log("获取短信验证码：" + msg);
                // Matches "4001" anywhere in the reply text. The popup callback calls this method
                // again with the entered code, which re-validates and re-sends.
                if (msg.contains("4001")) {
                    //需要输入图形验证码
                    ImageCodePop.showDialog(LoginInputActivity.this, account, new ImageCodePop.CallBack() {
                        @Override
                        public void call(String code) {
                            createCheckCode(code);
                        }
                    });
                } else {
                    // Any other reply is treated as a sent code: the countdown starts and the
                    // reply text is shown as a toast.
                    initMsgCode();
                    showToast(msg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                SchoolUtils.stopProgressDialog();
                // The error message is shown in a confirmation dialog whose result is ignored.
                SchoolUtils.confirmDialog(LoginInputActivity.this, throwable.getMessage(), "", "确定", "", true, new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean isConfirm) {

                    }
                });
            }
        });

    }

    //每次获取验证码时 都刷新以下一些字段
    private void initMsgCode() {
        tv_tip.setVisibility(View.VISIBLE);
        txt_phone.setVisibility(View.VISIBLE);
        // The count is reset before start, so every countdown begins at countDownTime (20).
        getCodeCountDownTime = countDownTime;
        txt_time.setVisibility(View.VISIBLE);
        txt_s.setVisibility(View.VISIBLE);
        txt_time.start();
        txt_retry.setTextColor(getResources().getColor(R.color.main_gray_color4));
        // Retry stays disabled until onTimeComplete sets the flag again.
        retryGetMsgCode = false;
    }

    /**
     * countDownTime is the reset value; getCodeCountDownTime is the live remaining count that
     * onTimeChange decrements.
     */
    public int countDownTime = 20;//验证码验证时间
    public int getCodeCountDownTime = 20;

    //显示密码
    @Event(R.id.img_lookpwd)
    private void switchPasswordVisible(View view) {
        if (!pwdIsVisible) {
            img_lookpwd.setImageResource(R.drawable.register_eyeopen);
            // The visible-password variation shows the typed characters.
            edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            pwdIsVisible = true;
        } else {
            img_lookpwd.setImageResource(R.drawable.register_eyeclose);
            edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwdIsVisible = false;
        }

        //保证输入时光标在后面
        edt_pwd.setSelection(edt_pwd.getText().length());
    }

    //返回键
    @Event(R.id.img_back)
    private void backs(View view) {
        finish();
    }

    @Override
    public void loginSuccess(UserEntity userEntity) {
        //大数据统计
        Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("Android", "登录事件");
        // The event map is sent through StatsConfig before navigating away.
        StatsConfig.getInstance().onLoginEvent(this, eventMap);

        LogUtil.d("loginSuccess");
        Intent intent = new Intent(LoginInputActivity.this, NewMainActivity.class);
        // Forwards the caller's NEED_AUTO_TRUN extra to the main screen unchanged.
        intent.putExtra("NEED_AUTO_TRUN", getIntent().getStringExtra("NEED_AUTO_TRUN"));
        startAct(intent);
        // Gives the caller RESULT_OK before this activity finishes.
        setResult(RESULT_OK);
        SchoolUtils.stopProgressDialog();
        finish();
    }

    @Override
    public void loginFailure(String message) {
        // The progress dialog is closed before the presenter's message is shown as a toast.
        SchoolUtils.stopProgressDialog();
        UiUtils.showToast(this, message);
    }

    /**
     * 校验验证码
     */
    private void checkCode() {


    }

    @Override
    public void thirdLoginSuccess(UserEntity userEntity) {

    }

    @Override
    public void thirdLoginFailure(String s) {

    }

    @Override
    public void thirdLoginNewUser(PlatformLoginParams platformLoginParams) {

    }
}
