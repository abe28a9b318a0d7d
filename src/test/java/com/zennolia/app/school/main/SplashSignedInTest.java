package com.zennolia.app.school.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.modules.login.LoginV2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launch of a user who agreed to the policy before: signed in, to the main screen; else to the login. */
public class SplashSignedInTest extends SchoolTestKit {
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
        signUp();
        assertEquals(NewMainActivity.class.getName(), launch());
    }

    @Test
    public void anyoneElseGoesToTheLoginScreen() throws Exception {
        appStarted();
        assertEquals(LoginV2Activity.class.getName(), launch());
    }
}
