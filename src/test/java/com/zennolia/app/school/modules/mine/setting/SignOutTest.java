package com.zennolia.app.school.modules.mine.setting;

import static com.zennolia.app.school.modules.login.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.modules.login.LoginV2Activity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Signing out on the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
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
}
