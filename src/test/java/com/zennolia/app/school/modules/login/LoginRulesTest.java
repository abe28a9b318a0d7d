package com.zennolia.app.school.modules.login;

import static com.zennolia.app.school.modules.login.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.member.ReplacePhoneActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the account screens refuse: a wrong password, a wrong SMS code, a phone another member uses. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    @BeforeClass
    public static void up() throws Exception {
        startServer();
    }

    @Before
    public void app() {
        appStarted();
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        registered("13800000071", "secret1");
        LoginV2Activity login = start(LoginV2Activity.class, new Intent());
        type(login, R.id.edt_phone, "13800000071");
        type(login, R.id.edt_pwd, "secret2");
        tap(login, R.id.layout_policy);
        tap(login, R.id.btn_submit);
        waitUntil("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signedIn());
        assertTrue(login.btn_submit.isClickable());
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("codeType", 5);
        intent.putExtra("phone", "13800000072");
        LoginInputCodeActivity input = start(LoginInputCodeActivity.class, intent);
        String code = smsCode("13800000072");
        type(input, R.id.edt_code, code.equals("111111") ? "222222" : "111111");
        tap(input, R.id.btn_submit);
        waitUntil("the refusal", () -> shown().contains("验证码错误"));
        assertFalse(signedIn());
    }

    @Test
    public void aPasswordThatMustBeSetCannotBeSkipped() throws Exception {
        member("13800000075", "secret1");
        Intent intent = new Intent();
        intent.putExtra("codeType", 2);
        intent.putExtra("phone", "13800000075");
        intent.putExtra("mustSetPwd", true);
        LoginInputCodeActivity input = start(LoginInputCodeActivity.class, intent);
        type(input, R.id.edt_code, smsCode("13800000075"));
        tap(input, R.id.btn_submit);
        LoginSetPwdActivity setPwd = start(LoginSetPwdActivity.class, nextStarted());
        assertFalse(setPwd.findViewById(R.id.tv_skip).isShown());
        tap(setPwd, R.id.btn_submit);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(setPwd.isFinishing());
        type(setPwd, R.id.edt_pwd, "secret2");
        tap(setPwd, R.id.btn_submit);
        waitUntil("the password set", setPwd::isFinishing);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneAnotherMemberUsesIsRefused() throws Exception {
        registered("13800000073", "secret1");
        member("13800000074", "secret1");
        ReplacePhoneActivity replace = start(ReplacePhoneActivity.class, new Intent());
        type(replace, R.id.et_replace_new_phone, "13800000073");
        tap(replace, R.id.tv_replace_phone_next);
        waitUntil("the refusal", () -> "该手机号已被其他账号使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, replace.findViewById(R.id.ly_to_next).getVisibility());
    }
}
