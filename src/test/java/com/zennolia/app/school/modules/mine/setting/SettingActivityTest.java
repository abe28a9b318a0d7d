package com.zennolia.app.school.modules.mine.setting;

import static com.zennolia.app.school.modules.login.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.modules.login.LoginV2Activity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen's account jobs: signing out, asking to verify an e-mail address. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @BeforeClass
    public static void up() throws Exception {
        startServer();
    }

    @Before
    public void app() {
        appStarted();
    }

    @Test
    public void signsOutToTheLoginScreen() throws Exception {
        member("13800000031", "secret1");
        SettingActivity setting = start(SettingActivity.class, new Intent());
        tap(setting, R.id.act_setting_logout_ll);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.positive).performClick();
        assertEquals(LoginV2Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(CDApplication.getIntance().getLoginStatus());
        assertEquals("", CDApplication.getIntance().getUserInfo().getToken());
    }

    @Test
    public void sendsTheEmailVerification() throws Exception {
        member("13800000032", "secret1");
        SettingActivity setting = start(SettingActivity.class, new Intent());
        tap(setting, R.id.act_setting_verify_email_ll);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VerifyEmailDialog);
        ((TextView) dialog.findViewById(R.id.dialog_verify_email_et)).setText("reader@example");
        dialog.findViewById(R.id.dialog_verify_email_btn).performClick();
        waitUntil("the refusal", () -> "邮箱格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) dialog.findViewById(R.id.dialog_verify_email_et)).setText("reader@example.com");
        dialog.findViewById(R.id.dialog_verify_email_btn).performClick();
        waitUntil("the mail sent", () -> "验证邮件已发送，请查收".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertFalse(setting.findViewById(R.id.act_setting_verify_email_ll).isClickable());
    }
}
