package com.zennolia.app.school.modules.login;

import static com.zennolia.app.school.modules.login.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.main.NewMainActivity;

import org.junit.AfterClass;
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

    @AfterClass
    public static void down() {
        stopServer();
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
}
