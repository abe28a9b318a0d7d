package com.zennolia.app.school.modules.login;

import static com.zennolia.app.school.modules.login.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.main.NewMainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in through the login screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void up() throws Exception {
        startServer();
    }

    @Before
    public void mainThread() {
        appStarted();
    }

    @Test
    public void signsInByPassword() throws Exception {
        registered("13800000001", "secret1");
        LoginV2Activity login = start(LoginV2Activity.class, new Intent());
        type(login, R.id.edt_phone, "13800000001");
        type(login, R.id.edt_pwd, "secret1");
        tap(login, R.id.layout_policy);
        tap(login, R.id.btn_submit);
        assertEquals(NewMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(signedIn());
        assertEquals("13800000001", CDApplication.getIntance().getUserInfo().getPhone());
    }

    @Test
    public void signsInBySmsCodeCreatingTheMember() throws Exception {
        LoginV2Activity login = start(LoginV2Activity.class, new Intent());
        tap(login, R.id.tv_login_nopwd);
        LoginGetCodeActivity getCode = start(LoginGetCodeActivity.class, nextStarted());
        type(getCode, R.id.edt_phone, "13800000002");
        tap(getCode, R.id.layout_policy);
        tap(getCode, R.id.btn_submit);
        LoginInputCodeActivity input = start(LoginInputCodeActivity.class, nextStarted());
        type(input, R.id.edt_code, smsCode("13800000002"));
        tap(input, R.id.btn_submit);
        assertEquals(NewMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(signedIn());
        assertEquals(1, CDApplication.getIntance().getUserInfo().getNew_user());
        assertEquals("13800000002", CDApplication.getIntance().getUserInfo().getLoginAccount());
    }

    @Test
    public void registersAndSetsThePassword() throws Exception {
        LoginV2Activity login = start(LoginV2Activity.class, new Intent());
        type(login, R.id.edt_phone, "13800000003");
        tap(login, R.id.tv_register);
        LoginGetCodeActivity getCode = start(LoginGetCodeActivity.class, nextStarted());
        tap(getCode, R.id.layout_policy);
        tap(getCode, R.id.btn_submit);
        LoginInputCodeActivity input = start(LoginInputCodeActivity.class, nextStarted());
        type(input, R.id.edt_code, smsCode("13800000003"));
        tap(input, R.id.btn_submit);
        LoginSetPwdActivity setPwd = start(LoginSetPwdActivity.class, nextStarted());
        assertEquals(NewMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(setPwd.findViewById(R.id.tv_skip).isShown());
        type(setPwd, R.id.edt_pwd, "newpass1");
        tap(setPwd, R.id.btn_submit);
        waitUntil("the password set", setPwd::isFinishing);
        signInOnScreen("13800000003", "newpass1");
    }

    @Test
    public void resetsAForgottenPassword() throws Exception {
        registered("13800000004", "oldpass1");
        LoginV2Activity login = start(LoginV2Activity.class, new Intent());
        type(login, R.id.edt_phone, "13800000004");
        tap(login, R.id.tv_forget_pwd);
        LoginForgetPwdActivity forget = start(LoginForgetPwdActivity.class, nextStarted());
        tap(forget, R.id.layout_policy);
        tap(forget, R.id.btn_submit);
        LoginInputCodeActivity input = start(LoginInputCodeActivity.class, nextStarted());
        type(input, R.id.edt_code, smsCode("13800000004"));
        tap(input, R.id.btn_submit);
        LoginSetPwdActivity setPwd = start(LoginSetPwdActivity.class, nextStarted());
        assertEquals(NewMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        type(setPwd, R.id.edt_pwd, "newpass2");
        tap(setPwd, R.id.btn_submit);
        waitUntil("the password set", setPwd::isFinishing);
        signInOnScreen("13800000004", "newpass2");
    }

    @Test
    public void changesThePassword() throws Exception {
        member("13800000005", "first11");
        ChangePwdActivity change = start(ChangePwdActivity.class, new Intent());
        type(change, R.id.et_old_pwd, "wrong11");
        type(change, R.id.et_new_pwd, "second2");
        tap(change, R.id.btn_change_pwd);
        waitUntil("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.et_old_pwd, "first11");
        tap(change, R.id.btn_change_pwd);
        waitUntil("the change", () -> "密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
        signInOnScreen("13800000005", "second2");
    }

    @Test
    public void thirdPartySignInSignsNobodyIn() throws Exception {
        LoginV2Activity login = start(LoginV2Activity.class, new Intent());
        tap(login, R.id.img_qq_login);
        assertEquals("请勾选我已阅读并同意《用户服务协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        tap(login, R.id.layout_policy);
        tap(login, R.id.img_qq_login);
        waitUntil("QQ's answer", () -> login.getString(R.string.auth_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.img_qq_login.isEnabled());
        tap(login, R.id.img_wechat_login);
        assertEquals("当前设备没有安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(signedIn());
    }
}
