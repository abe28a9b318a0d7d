package com.zennolia.app.school.main;

import static com.zennolia.app.school.modules.login.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.zennolia.app.school.modules.login.LoginV2Activity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launch of a user who agreed to the policy before: signed in, to the main screen; else to the login. */
@RunWith(RobolectricTestRunner.class)
public class SplashSignedInTest {
    @BeforeClass
    public static void up() throws Exception {
        startServer();
    }

    @Before
    public void app() {
        appStarted();
    }

    private static String launch() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("is_first_in_data", Context.MODE_PRIVATE)
                .edit().putBoolean("hasAgreePolicy", true).commit();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void aSignedInMemberGoesToTheMainScreen() throws Exception {
        member("13800000041", "secret1");
        assertEquals(NewMainActivity.class.getName(), launch());
    }

    @Test
    public void anyoneElseGoesToTheLoginScreen() throws Exception {
        assertEquals(LoginV2Activity.class.getName(), launch());
    }
}
