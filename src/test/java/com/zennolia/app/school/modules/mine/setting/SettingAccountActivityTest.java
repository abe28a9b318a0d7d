package com.zennolia.app.school.modules.mine.setting;

import static com.zennolia.app.school.modules.login.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.login.LoginInputCodeActivity;
import com.zennolia.app.school.modules.login.LoginSetPwdActivity;
import com.zennolia.app.school.modules.member.ReplacePhoneActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings → account security: setting a new password by SMS code, the way to the phone change. */
@RunWith(RobolectricTestRunner.class)
public class SettingAccountActivityTest {
    @BeforeClass
    public static void up() throws Exception {
        startServer();
    }

    @Before
    public void app() {
        appStarted();
    }

    @Test
    public void setsANewPasswordByTheSmsCode() throws Exception {
        member("13800000061", "secret1");
        SettingActivity setting = start(SettingActivity.class, new Intent());
        tap(setting, R.id.act_setting_account_security_tv);
        SettingAccountActivity account = start(SettingAccountActivity.class, nextStarted());
        tap(account, R.id.act_setting_account_replace_phone_tv);
        assertEquals(ReplacePhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(account, R.id.act_setting_account_modify_pwd_tv);
        LoginInputCodeActivity input = start(LoginInputCodeActivity.class, nextStarted());
        type(input, R.id.edt_code, smsCode("13800000061"));
        tap(input, R.id.btn_submit);
        LoginSetPwdActivity setPwd = start(LoginSetPwdActivity.class, nextStarted());
        type(setPwd, R.id.edt_pwd, "secret2");
        tap(setPwd, R.id.btn_submit);
        waitUntil("the password set", setPwd::isFinishing);
        signInOnScreen("13800000061", "secret2");
    }
}
