/*
 * Robolectric tests launch SplashActivity for a user with no stored consent and answer the policy
 * popup it shows. answerConsent builds the activity, waits for the PopupWindow, taps the given
 * button and idles again; the tests then check whether a screen was started and that the splash is
 * finishing.
 */
package com.zennolia.app.school.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.login.LoginV2Activity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** A new user's launch: the consent shown over the splash screen, then its button tapped. */
    private static SplashActivity answerConsent(int button) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of idling lets the delayed popup appear; the next assertion fails if none
        // is showing by then.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        PopupWindow consent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(consent != null && consent.isShowing());
        consent.getContentView().findViewById(button).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void aNewUserWhoAgreesReachesTheLoginScreen() {
        SplashActivity splash = answerConsent(R.id.dialog_user_policy_agree_btn);
        // Agreeing with no one signed in leads to the login screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginV2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingTheConsentClosesTheAppWithoutGoingOn() {
        SplashActivity splash = answerConsent(R.id.dialog_user_policy_refruse_btn);
        assertTrue(splash.isFinishing());
        // Refusing must start nothing at all: the queue of started activities stays empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
